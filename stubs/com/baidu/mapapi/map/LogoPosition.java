/* Stand-in for the Baidu map SDK's LogoPosition (outside code not served here): where the logo would sit. */
package com.baidu.mapapi.map;

/** Logo corners (names spelled as the SDK spells them). */
public enum LogoPosition {
    logoPostionleftBottom, logoPostionleftTop, logoPostionRightBottom, logoPostionRightTop
}
