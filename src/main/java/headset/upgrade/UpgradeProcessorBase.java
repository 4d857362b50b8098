/*
 * Base for items that receive device protocol packets through dispatchMessage.
 */
package headset.upgrade;

import app.protocol.packet.Packet;
import app.file.sections.BaseItem;

public abstract class UpgradeProcessorBase extends BaseItem {
    public abstract void dispatchMessage(Packet protocolPacket);
}
