/*
 * Enum with five constants, Center, Move, Zoom, Layout and Reset, carrying no data.
 */
package com.fenbedor.harian.di;

public enum UpdateReason {
	    Center,
	    Move,
	    Zoom,
	    Layout,
	    Reset
}
