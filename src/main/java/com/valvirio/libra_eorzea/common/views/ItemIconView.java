/*
 * Builds an item icon from stacked layers: a background that depends on the slot, the loaded icon
 * in a CachedImageView, a cover image, and optional stain markers, either a filled circle or a
 * tinted frame bitmap. Subclasses supply the layout and the frame bitmaps through four abstract
 * resource getters, and the layout must contain the four view ids looked up in the constructor.
 * loadImage drives the load, and its callback switches between the slot background and the
 * no-image state. goneWithNoImage decides whether a failed load collapses the whole view.
 */
package com.valvirio.libra_eorzea.common.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.app.FragmentActivitya;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvirio.libra_eorzea.AppResources;
import com.valvirio.libra_eorzea.common.enums.EquipmentSlot;

public abstract class ItemIconView extends RelativeLayout {
	
	private ImageView coverImage;
	private CachedImageView iconImage;
	private CircleStainView stainView;
	private ImageView patternImage;
	private Context context;
	private EquipmentSlot slot;
	/**
	 * When true, a failed loadImage sets the whole view GONE instead of showing the noimage
	 * background; the next loadImage makes it VISIBLE again.
	 */
	private boolean goneWithNoImage = false;
	
	public ItemIconView(Context context) {
		this(context, null);
	}
	
	public ItemIconView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ItemIconView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		
		// Inflate Layout
	    LayoutInflater.from(context).inflate(getLayoutResource(), this, true);
		
		// The inflated layout must provide these ids with these types, or the casts fail or later
		// calls hit null fields.
		iconImage = (CachedImageView) findViewById(AppResources.ViewIds.img_icon);
		coverImage = (ImageView) findViewById(AppResources.ViewIds.img_cover);
		coverImage.setImageResource(AppResources.DrawableIds.item_icon_cover);
		stainView = (CircleStainView) findViewById(AppResources.ViewIds.img_stain);
		// Both stain layers start hidden; setStainColor, setFrameColor or showNoColorFrame reveal
		// them, and hideStains hides both.
		stainView.setVisibility(GONE);
		patternImage = (ImageView) findViewById(AppResources.ViewIds.img_pattern_stain);
		patternImage.setVisibility(GONE);
		// Starting at None makes the constructor's updateBackground apply the plain base
		// background.
		slot = EquipmentSlot.None;
		
		updateBackground();
	}
	
	public void setGoneWithNoImage(boolean gone) {
		goneWithNoImage = gone;
	}
	
	/**
	 * newSlot must not be null, because switching on a null enum throws NullPointerException.
	 */
	public void setSlot(EquipmentSlot newSlot) {
		slot = newSlot;
		updateBackground();
	}
	
	/**
	 * Maps the slot to its background drawable, with both rings sharing one drawable. The mapping
	 * is reapplied after each successful loadImage, replacing any noimage background left by a
	 * failed load.
	 */
	private void updateBackground() {
		switch (slot) {
		case None:
			setBackgroundResource(AppResources.DrawableIds.item_icon_base);
			break;
		case MainHand:
			setBackgroundResource(AppResources.DrawableIds.item_icon_main_hand);
			break;
		case OffHand:
			setBackgroundResource(AppResources.DrawableIds.item_icon_off_hand);
			break;
		case Head:
			setBackgroundResource(AppResources.DrawableIds.item_icon_head);
			break;
		case Body:
			setBackgroundResource(AppResources.DrawableIds.item_icon_body);
			break;
		case Wrists:
			setBackgroundResource(AppResources.DrawableIds.item_icon_wrists);
			break;
		case Belt:
			setBackgroundResource(AppResources.DrawableIds.item_icon_belt);
			break;
		case Legs:
			setBackgroundResource(AppResources.DrawableIds.item_icon_legs);
			break;
		case Feet:
			setBackgroundResource(AppResources.DrawableIds.item_icon_feet);
			break;
		case Ears:
			setBackgroundResource(AppResources.DrawableIds.item_icon_ears);
			break;
		case Neck:
			setBackgroundResource(AppResources.DrawableIds.item_icon_neck);
			break;
		case Hands:
			setBackgroundResource(AppResources.DrawableIds.item_icon_hands);
			break;
		case RightRing:
		case LeftRing:
			setBackgroundResource(AppResources.DrawableIds.item_icon_ring);
			break;
		case SoulCrystal:
			setBackgroundResource(AppResources.DrawableIds.item_icon_soul_crystal);
			break;
		}
	}
	
	/**
	 * This is called from the constructor, so subclass implementations run before the subclass's
	 * own fields are initialized and should return a constant.
	 */
	abstract protected int getLayoutResource();
	
	abstract protected int getBaseImageResource();
	
	abstract protected int getClearFrameResource();
	
	abstract protected int getNoColorFrameResource();
	
	public void setStainColor(int color) {
		stainView.setColor(color);
		stainView.setVisibility(VISIBLE);
	} // end setStainColor()
	
	/**
	 * Builds a new ARGB_8888 bitmap the size of the base image, floods it with color and draws the
	 * base image over it, so the color shows only where the base is transparent or translucent.
	 * The decoded base is recycled because only the result is kept, and the caller owns the
	 * returned bitmap.
	 */
	private Bitmap tintBitmap(int color) {
		Bitmap baseImage = BitmapFactory.decodeResource(context.getResources(), getBaseImageResource());
		Bitmap resultImage = Bitmap.createBitmap(baseImage.getWidth(), baseImage.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(resultImage);
		canvas.drawColor(color);
		canvas.drawBitmap(baseImage, 0, 0, null);
		baseImage.recycle();
		return resultImage;
	} // end tintBitmap()
	
	public void setFrameColor(int color) {
		// Black is special-cased to the clear frame resource instead of a tint, matching
		// CircleStainView.setColor, which draws black as transparent.
		if (Color.BLACK == color) {
			patternImage.setImageBitmap(getClearColorFrameImage());
		}
		else {
			patternImage.setImageBitmap(tintBitmap(color));
		}
		patternImage.setVisibility(VISIBLE);
	} // setFrameColor()

	public void showNoColorFrame() {
		patternImage.setImageBitmap(getNoColorFrameImage());
		patternImage.setVisibility(VISIBLE);
	} // end showNoColorFrame()

	private Bitmap getClearColorFrameImage() {
		return BitmapFactory.decodeResource(context.getResources(), getClearFrameResource());
	} // end getClearColorFrameImage()
	
	private Bitmap getNoColorFrameImage() {
		return BitmapFactory.decodeResource(context.getResources(), getNoColorFrameResource());
	} // end getNoColorFrameImage()

	public void hideStains() {
		stainView.setVisibility(GONE);
		patternImage.setVisibility(GONE);
	}
	
	public void showNotExists() {
		iconImage.setImageResource(AppResources.DrawableIds.item_not_exists_64);
		hideCover();
	} // end showNotExists()
	
	public void hideCover() {
		coverImage.setVisibility(View.INVISIBLE);
	} // end hideCover()

	public void hideImage() {
		iconImage.setVisibility(View.INVISIBLE);
	} // end hideImage()
	
	/**
	 * The context parameter shadows the field and is the one handed to the image loader.
	 */
	public void loadImage(Context context, String url, CachedImageView.Indicator indicator) {
		// Allow hidding view
		setVisibility(VISIBLE);
		// Everything is made visible again first, undoing GONE from an earlier failed load or
		// INVISIBLE from hideCover, hideImage or showNotExists.
		coverImage.setVisibility(View.VISIBLE);
		iconImage.setVisibility(View.VISIBLE);
		
		iconImage.loadItemIcon(context, url, indicator, new CachedImageView.LoadCallback() {
			@Override
			public void onLoaded(boolean isSuccessed) {
				// On success the cover returns, and the slot background replaces any noimage
				// background from a previous failure.
				if (isSuccessed) {
					coverImage.setVisibility(VISIBLE);
					updateBackground();
				}
				else {
					// On failure with goneWithNoImage the whole view collapses. Otherwise the
					// cover is hidden and noimage replaces the slot background until the next
					// successful load.
					if (goneWithNoImage) {
						setVisibility(View.GONE);
					}
					else {
						coverImage.setVisibility(View.INVISIBLE);
						setBackgroundResource(AppResources.DrawableIds.noimage);
					}
				}
			}
		});
	} // end loadImage()
	
	/**
	 * Passes the caller's callback straight to CachedImageView.loadImage rather than loadItemIcon,
	 * so none of loadImage's visibility or background handling happens here.
	 */
	public void loadImageWithListener(Context context, String url, CachedImageView.Indicator indicator, CachedImageView.LoadCallback callback) {
		iconImage.loadImage(context, url, indicator, callback);
	} // end loadImageWithListener()
	
	/**
	 * Fills a circle with the stain color and then strokes a black outline over it, sizing both
	 * from the view width.
	 */
	static public class CircleStainView extends View {
		private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private int color = 0;

		public CircleStainView(Context context) {
			super(context);
		} // end CircleStainView()

		public CircleStainView(Context context, AttributeSet attrs) {
			super(context, attrs);
		} // end CircleStainView()

		public CircleStainView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		} // end CircleStainView()
		
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			
			// Center and radius all equal width / 2 - 1, and height is ignored, so the view is
			// expected to be square. For example, width 24 gives center (11, 11) and radius 11, so
			// the circle spans x from 0 to 22.
			float centerX = getWidth() / 2.0F - 1.0F;
			float centerY = centerX;
			float radius = centerX;
			
			paint.setStrokeWidth(1);
			paint.setColor(color);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			canvas.drawCircle(centerX, centerY, radius, paint);
			paint.setColor(Color.argb(FragmentActivitya.M, 0, 0, 0));
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(centerX, centerY, radius, paint);
		} // end onDraw()

		public void setColor(int color) {
			// Black is stored as transparent, so only the outline shows; invalidate schedules a
			// redraw with the new color.
			if (Color.BLACK == color) {
				this.color = Color.TRANSPARENT;
			}
			else {
				this.color = color;
			}
			invalidate();
		} // end setColor()
	}
}
