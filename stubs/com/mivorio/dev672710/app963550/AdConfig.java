/*
 * Stand-in for the ad service's settings, which are not rebuilt here: only the placement that the
 * app names.
 */
package com.mivorio.dev672710.app963550;

public final class AdConfig
{
	public enum AdPlacement
	{
		CONTENT
	}
}
