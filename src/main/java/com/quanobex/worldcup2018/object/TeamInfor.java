/*
 * Declares an empty class with no fields or methods.
 */
package com.quanobex.worldcup2018.object;

public class TeamInfor {
}
