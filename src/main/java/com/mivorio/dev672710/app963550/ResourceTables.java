package com.mivorio.dev672710.app963550;

public final class ResourceTables
{
	public static final class StyleAttrs
	{
		/**
		 * 0 fitMode, 1 heightRatio, 2 targetViewId, 3 widthRatio.
		 */
		public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;
	}
}
