/*
 * Builds one pager page from its argument bundle and fills its photo through ImageLoader.
 * newInstance puts the strings in the arguments so they survive fragment recreation. The loader is
 * passed as a plain field, which recreation loses, and onCreateView makes up for that. The photo's
 * tag marks a pending load: a cache hit fills the photo at once and clears the tag, otherwise
 * ImageLoadTask does so later. setCaptionVisible does nothing between onDestroyView and the next
 * onCreateView.
 */
package com.mivorio.dev672710.app963550;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the detail pager: the photo, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment
{
	private ImageLoader imageLoader;
	private TextView captionView;

	public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionShown, ImageLoader imageLoader)
	{
		Bundle args = new Bundle();
		args.putString("assetPath", assetPath);
		args.putString("title", title);
		args.putString("caption", caption);
		args.putBoolean("captionShown", captionShown);

		PhotoViewerFragment fragment = new PhotoViewerFragment();
		fragment.setArguments(args);
		// Not part of the arguments, so a page the system recreates starts with this field null.
		fragment.imageLoader = imageLoader;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Bundle args = getArguments();
		View view = inflater.inflate(R.layout.photo_viewer, container, false);

		((TextView) view.findViewById(R.id.photo_title)).setText(args.getString("title"));
		// Held only while the view exists, so setCaptionVisible can reach it.
		captionView = (TextView) view.findViewById(R.id.photo_caption);
		captionView.setText(args.getString("caption"));
		captionView.setVisibility(args.getBoolean("captionShown") ? View.VISIBLE : View.GONE);

		ImageView photo = (ImageView) view.findViewById(R.id.photo);
		// A long press opens the activity's photo menu.
		registerForContextMenu(photo);

		String assetPath = args.getString("assetPath");
		// The tag is set before load is called, so a callback that arrives later matches it.
		photo.setTag(assetPath);
		// A page restored by the pager comes back without the activity's loader.
		if (imageLoader == null)
		{
			imageLoader = ImageLoader.create(getActivity());
		}
		BitmapDrawable drawable = imageLoader.load(assetPath, new ImageLoadTask(photo, assetPath));
		// A non-null result means the loader had the image cached; the tag is cleared as
		// ImageLoadTask would clear it, so the view no longer counts as waiting.
		if (drawable != null)
		{
			photo.setImageDrawable(drawable);
			photo.setTag(null);
		}
		return view;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Cleared so that later toggles from the host skip this page instead of touching a view
		// that is gone.
		captionView = null;
	}

	public void setCaptionVisible(boolean visible, boolean animate)
	{
		if (captionView != null)
		{
			if (animate)
			{
				AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
				fade.setDuration(300);
				// A view with a running animation is drawn even once it is gone, so it fades out.
				captionView.startAnimation(fade);
			}
			// Visibility is set whether or not the change animates, so the end state is the same
			// either way.
			captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
}
