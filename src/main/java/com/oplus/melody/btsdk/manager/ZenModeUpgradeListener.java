package com.oplus.melody.btsdk.manager;

import app.file.sections.CommandListener;

/** Listens to the zen mode file transfers of the core service (added to its transfer registry). */
public interface ZenModeUpgradeListener extends CommandListener {
}
