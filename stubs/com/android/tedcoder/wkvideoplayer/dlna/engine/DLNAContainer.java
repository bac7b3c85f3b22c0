/**
 * Stand-in for the wkvideoplayer library's DLNAContainer, the list of screen-casting (DLNA)
 * devices found. Screen casting is not rebuilt here: the list stays empty.
 */
package com.android.tedcoder.wkvideoplayer.dlna.engine;

import java.util.ArrayList;
import java.util.List;

public class DLNAContainer {
    private static DLNAContainer instance;
    private final List<String> devices = new ArrayList<>();

    private DLNAContainer() {
    }

    public static synchronized DLNAContainer getInstance() {
        if (instance == null) {
            instance = new DLNAContainer();
        }
        return instance;
    }

    /** Forgets the devices found. */
    public void clear() {
        devices.clear();
    }
}
