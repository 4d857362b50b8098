package com.oplus.melody.ui.component.tutorialguide;

import androidx.lifecycle.ViewModel;

import java.io.File;
import java.util.ArrayList;

import app.melody.ZipConfigUtils;
import app.tutorial.FeatureContent;

/**
 * The device and the functions that the tutorial list shows, shared by the tutorial activity and
 * its list; the texts and pictures of the functions come from the unpacked tutorial resources in
 * resourceDir.
 */
public class TutorialGuideFunctionsViewModel extends ViewModel {
    public String address;
    public String productId;
    public String productName;
    public String deviceName;
    public String colorId;
    public ArrayList<String> functionList;
    public File resourceDir;
    private FeatureContent guideResources;

    /** Reads the tutorial resources (config.json) in resourceDir. */
    public FeatureContent parseGuideResources() {
        guideResources = ZipConfigUtils.parseConfig(resourceDir, FeatureContent.class);
        return guideResources;
    }

    /** The tutorial resources, read once; null while no resources have been unpacked. */
    public FeatureContent getFunctionItems() {
        if (guideResources == null && resourceDir != null && resourceDir.isDirectory()) {
            return parseGuideResources();
        }
        return guideResources;
    }
}
