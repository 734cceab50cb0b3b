/*
 * Holds a single permission name string as a constant that other code can refer to.
 */
package com.quanobex.worldcup2018;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.ham.sports.permission.C2D_MESSAGE";
	}
}
