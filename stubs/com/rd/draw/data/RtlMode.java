// Stand-in for the PageIndicatorView library, written for this app.
package com.rd.draw.data;

public enum RtlMode { Off }
