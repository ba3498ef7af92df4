// Stand-in for the PageIndicatorView library, written for this app.
package com.rd.animation.type;

public enum AnimationType { SWAP }
