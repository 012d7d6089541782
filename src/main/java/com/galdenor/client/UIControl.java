/*
 * Keeps five static pages of on-screen touch controls, each with two circular controllers and 32
 * buttons. It fills them from stored user templates or built-in template arrays and converts their
 * 12-bit normalized positions to pixels. It then registers them with GaldenorActivityAds and asks
 * it to draw buttons, thumbs, indicators and label text. User templates in SettingsRepository, and
 * per-process slots keyed by a window hash, are recycled by age: the entry with the smallest
 * minute stamp is overwritten. Init must run before Load or any draw call, because it fills
 * g_pages and creates the paints and the text bitmap. UpdateCurrentTemplate copies edits on a live
 * page back to its template, and UpdateProcessPages records which template each page uses.
 */
package com.galdenor.client;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.galdenor.clientads.R;

import java.util.Calendar;

/**
 * All state is static; an instance exists only as the enclosing object needed to create the inner
 * Page, Controller and Button classes.
 */
public class UIControl 
{
	// --------------------------------------------------------------------
	// coordinates unit are encoded in 12 bits; 4096 units cover the entire
	// screen range
	// --------------------------------------------------------------------
	static final int TOP_PAGE_FLAG = 256;
	/**
	 * TOP_PAGE_FLAG (256) and BOTTOM_PAGE_FLAG (512) are the single bits 8 and 9, so both can be
	 * carried together in one int.
	 */
	static final int BOTTOM_PAGE_FLAG = 512;
	/**
	 * Fixed per-page capacities: every page allocates exactly this many controllers and buttons,
	 * and every copy loop below walks the full range, so each stored user template must hold at
	 * least as many entries.
	 */
	static final int MAX_CIRCLE_CONTROL = 2;
	static final int MAX_BUTTON_CONTROL = 32;
	static final int MAX_BUTTON_CONTROL_V0 = 16;
	// --------------------------------------------------------------------
	// Components part of the UI
	// Circle: analog joystick or mouse position
	// Button: user defined buttons and action button type from 0 to 255
	// Page: container of the UI components
	// --------------------------------------------------------------------
	public class Controller
	{
		/**
		 * Controller is a circular control whose position is its centre; normalized* fields are
		 * the stored layout in 4096ths of the screen, and underscore fields are pixels derived by
		 * Compute. enable is 0 or 1: template copies map true to 1, and drawing code tests for
		 * exactly 1.
		 */
		int enable;
		int type;
		int key;
		int normalizedX;
		int normalizedY;
		int normalizedRadius;
		/**
		 * Dead-zone size in twentieths of the radius; see Compute.
		 */
		int normalizedMinRadiusIdx;
		int _x;
		int _y;
		int _radius;
		int _minRadius;
		// ----------------------
		// Rect is for Java logic
		// ----------------------
		Rect _rect;
		Bitmap _bitmap;
		boolean _bitmapDirty;
		/**
		 * Slot number within the page and owning page index, passed together to the activity so
		 * the pair identifies this control.
		 */
		private int id;
		private int pageId;
		/**
		 * _rect is left null here; Page assigns it right after construction, and Compute throws on
		 * a null _rect if that step is skipped.
		 */
		public Controller( int pageId, int id )
		{
			this.pageId = pageId;
			this.id = id;
			_bitmapDirty = false;
		}
		/**
		 * Decodes the image for this control's type from ButtonsRepository.g_controllersList; a
		 * disabled control keeps whatever _bitmap it already had, so type must be a valid list
		 * index only when enable is nonzero.
		 */
		void LoadBitmap( Context context )
		{
			if ( enable != 0 )
			{
				_bitmap = BitmapFactory.decodeResource(context.getResources(), ButtonsRepository.g_controllersList[ type ] );
			}
		}
		/**
		 * Scales the 12-bit layout to pixels by multiplying by the screen size and shifting right
		 * 12, a truncating divide by 4096: normalizedX 2048 on a 1280-wide screen gives
		 * 2048*1280>>12 = 640.
		 */
		public void Compute()
		{
			_x = (normalizedX * GaldenorActivityAds.g_screenWidth) >> 12;
			_y = (normalizedY * GaldenorActivityAds.g_screenHeight) >> 12;
			// Radius scales by width only, so the circle stays round in pixels whatever the aspect
			// ratio; normalizedRadius 512 on a 1280 width gives 160.
			_radius = (normalizedRadius * GaldenorActivityAds.g_screenWidth) >> 12;
	    	// Integer math truncates: radius 150 with index 3 gives 450/20 = 22 pixels, and index
	    	// 20 makes the dead zone the full radius.
	    	_minRadius= _radius * normalizedMinRadiusIdx / 20;
		    // The rect is the square around the circle, so centre 640 with radius 160 spans 480 to
		    // 800 horizontally.
		    _rect.left = _x - _radius;
	    	_rect.top = _y - _radius;
	    	_rect.right = _x + _radius;
	    	_rect.bottom = _y + _radius;
		}
		
		/**
		 * Recomputes pixels against the current screen size before registering, so it must run
		 * again after the screen size changes. Every loader calls it for every slot, enabled or
		 * not, so disabled slots are registered with enable 0.
		 */
		public void Synchronize()
		{
			Compute();
			GaldenorActivityAds.RegisterControl( pageId, id,
											  _x, _y, _radius, _minRadius,
											  type, key, enable,
											  normalizedX,
											  normalizedY,
											  normalizedRadius,
											  normalizedMinRadiusIdx );
		}
	}
	
	/**
	 * A square button whose stored position is its top-left corner, unlike Controller, whose
	 * position is its centre.
	 */
	public class Button
	{
		int enable;
		int normalizedX;
		int normalizedY;
		int normalizedSize;
		int type;
		int key;
		/**
		 * Index into the ButtonsRepository image tables; DrawButtons uses it directly for the
		 * legacy table and doubled for the new one.
		 */
		int bitmapIndex;
		int _x;
		int _y;
		int _width;
		int _height;
		// ----------------------------------------
		// could be a Rect or radius used for circle
		// ----------------------------------------
		int _radius;
		boolean _bitmapDirty;
		Rect _rect;
		private int pageId;
		private int id;
		public Button( int pageId, int id )
		{
			this.pageId = pageId;
			this.id = id;
			_bitmapDirty = false;
		}
		
		/**
		 * Width and height both scale by screen width, so the button is square in pixels: size 256
		 * on a 1280-wide screen gives 80 by 80, spanning (_x,_y) to (_x+80,_y+80), with _radius
		 * 40.
		 */
		private void Compute()
		{
			_x = (normalizedX * GaldenorActivityAds.g_screenWidth) >> 12;
			_y = (normalizedY * GaldenorActivityAds.g_screenHeight) >> 12;
			_width =  (normalizedSize * GaldenorActivityAds.g_screenWidth) >> 12;
			_height =  (normalizedSize * GaldenorActivityAds.g_screenWidth) >> 12;
			_rect.left = _x;
			_rect.top = _y;
			_rect.right = _x + _width;
			_rect.bottom = _y + _height;
			_radius = _width / 2;
		}
		
		/**
		 * Registration receives the normalized centre rather than the corner, so x 1000 with size
		 * 200 is sent as 1100, while the pixel values sent stay corner-based.
		 */
		public void Synchronize()
		{
			Compute();
	    	GaldenorActivityAds.RegisterButtonControl( pageId, id,
										    		_x, _y, _width, _height,
										    		type, key, enable,
										    		normalizedX + normalizedSize/2,
										    		normalizedY + normalizedSize/2,
										    		normalizedSize );
		}
	};
	
	/**
	 * One of the five live pages; templateId records which SettingsRepository user template it
	 * came from, so edits can be written back and the process slot updated.
	 */
	public class Page
	{
		/**
		 * Selects the touch-screen indicator in DrawIndicators, where modes 0 to 4 have an image.
		 */
		int pageMode;
		int id;
		int templateId;
		Controller[] controls;
		Button[] buttons;
		/**
		 * Allocates every slot up front with its Rect and enable 0, so later code can index any
		 * slot and only needs to change fields and the enable flag.
		 */
		Page( int id )
		{
			int x;
			this.id = id;
			templateId = 0;
			controls = new Controller[ MAX_CIRCLE_CONTROL ];
			buttons = new Button[ MAX_BUTTON_CONTROL ];
			for (x = 0; x < MAX_CIRCLE_CONTROL; ++x)
			{
	    		controls[x] = new Controller( id, x );
	    		controls[x]._rect = new Rect();
	    		controls[x].enable = 0;
	    	}
	    	for (x = 0; x < MAX_BUTTON_CONTROL; ++x)
	    	{
	    		buttons[x] = new Button( id, x );
	    		buttons[x]._rect = new Rect();
	    		buttons[x].enable = 0;
	    	}
		}
	};
	// ---------------------------------
	// Actually allocate all pages memory
	// ---------------------------------
	static int g_indicatorPageIndex = -1;
	/**
	 * Together with g_indicatorPageIndex, these cache the state last sent to UpdateIndicators; -1
	 * never equals a real page, mouse mode or page mode, so the first DrawIndicators after Init
	 * always sends images.
	 */
	static int g_indicatorMouseIndex = -1;
	static int g_indicatorTouchScreenIndex = -1;
	static Bitmap g_indicatorPage1;
	static Bitmap g_indicatorPage2;
	static Bitmap g_indicatorPage3;
	static Bitmap g_indicatorPage4;
	static Bitmap g_indicatorPage5;
	static Bitmap g_indicatorMouse0;
	static Bitmap g_indicatorMouse1;
	static Bitmap g_indicatorMouse2;
	static Bitmap g_indicatorMouse3;
	static Bitmap g_indicatorTouchscreen1;
	static Bitmap g_indicatorTouchscreen2;
	static Bitmap g_indicatorTouchscreen3;
	static Bitmap g_indicatorTouchscreen4;
	static Bitmap g_indicatorTouchscreen5;
	/**
	 * 512 by 512 scratch image shared by the edit-mode labels and the game controller texts; each
	 * drawer erases it first, so it only ever holds one text set.
	 */
	static Bitmap g_textsBitmap;
	/**
	 * Last-seen copies of SettingsRepository.g_requestStyleButtonsCounter for DrawIndicators and
	 * DrawButtons respectively; each method compares for inequality, so any change of the settings
	 * counter triggers exactly one refresh in each.
	 */
	static int g_requestStyleButtonsCounter = 0;
	static int g_requestStyleButtonsCounter2 = 0;
	static Paint g_text;
	static Paint g_textBackground;
	static Paint g_smallText;
	static Paint g_smallTextBackground;
	static Paint g_gameControllerText;	
	final static int MAX_PAGES = 5;
	/**
	 * Filled from g_page0 to g_page4 by Init; until then every element is null.
	 */
	public static final Page[] g_pages = new Page[ MAX_PAGES ];
	/**
	 * Page is an inner class, so each one needs an enclosing UIControl instance, and a throwaway
	 * instance is created per page.
	 */
	public static final Page g_page0 = (new UIControl()).new Page(0); 
	public static final Page g_page1 = (new UIControl()).new Page(1); 
	public static final Page g_page2 = (new UIControl()).new Page(2); 
	public static final Page g_page3 = (new UIControl()).new Page(3); 
	public static final Page g_page4 = (new UIControl()).new Page(4); 
	
	/**
	 * Decodes the fourteen indicator images (five page, four mouse, five touch-screen) into the
	 * shared statics, replacing any earlier set.
	 */
	public static void LoadNewIndicators(Context context)
	{
		g_indicatorPage1 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.indicatorpage1);
		g_indicatorPage2 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.indicatorpage2);
		g_indicatorPage3 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.indicatorpage3);
		g_indicatorPage4 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.indicatorpage4);
		g_indicatorPage5 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.indicatorpage5);
		g_indicatorMouse0 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.indicatormouse);
		g_indicatorMouse1 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.indicatormousel);
		g_indicatorMouse2 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.indicatormousem);
		g_indicatorMouse3 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.indicatormouser);
		g_indicatorTouchscreen1 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.indicatortouchscreenmode0);
		g_indicatorTouchscreen2 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.indicatortouchscreenmode1);
		g_indicatorTouchscreen3 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.indicatortouchscreenmode2);
		g_indicatorTouchscreen4 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.indicatortouchscreenmode3);
		g_indicatorTouchscreen5 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.indicatortouchscreenmode4);		
	}	
	/**
	 * Fills the same fields as LoadNewIndicators from the _2 drawables, so whichever loader ran
	 * last decides the style DrawIndicators hands out.
	 */
	public static void LoadOldIndicators(Context context)
	{
		g_indicatorPage1 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.indicatorpage1_2);
		g_indicatorPage2 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.indicatorpage2_2);
		g_indicatorPage3 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.indicatorpage3_2);
		g_indicatorPage4 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.indicatorpage4_2);
		g_indicatorPage5 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.indicatorpage5_2);
		g_indicatorMouse0 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.indicatormouse_2);
		g_indicatorMouse1 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.indicatormousel_2);
		g_indicatorMouse2 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.indicatormousem_2);
		g_indicatorMouse3 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.indicatormouser_2);
		g_indicatorTouchscreen1 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.indicatortouchscreenmode0_2);
		g_indicatorTouchscreen2 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.indicatortouchscreenmode1_2);
		g_indicatorTouchscreen3 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.indicatortouchscreenmode2_2);
		g_indicatorTouchscreen4 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.indicatortouchscreenmode3_2);
		g_indicatorTouchscreen5 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.indicatortouchscreenmode4_2);		
	}	
	/**
	 * Links the page array, resets the indicator cache, and creates the five paints and the text
	 * bitmap. Colours are ARGB with an FF alpha, so all paints are opaque, and the black
	 * background paints supply a one-pixel drop shadow.
	 */
	public static void Init(Context context)
	{
		g_indicatorPageIndex = -1;
		g_indicatorMouseIndex = -1;
		g_indicatorTouchScreenIndex = -1;
		g_pages[ 0 ] = g_page0;
		g_pages[ 1 ] = g_page1;
		g_pages[ 2 ] = g_page2;
		g_pages[ 3 ] = g_page3;
		g_pages[ 4 ] = g_page4;
		g_text = new Paint();
		g_text.setStyle( Paint.Style.FILL );
		g_text.setColor( 0xFFFFFF80 );
		g_text.setAntiAlias( true );
		g_text.setTextSize( 20f );
		g_smallText = new Paint();
		g_smallText.setStyle( Paint.Style.FILL );
		g_smallText.setColor( 0xFFFFFF80 );
		g_smallText.setAntiAlias( true );
		g_smallText.setTextSize( 12f );
		g_textBackground = new Paint();
		g_textBackground.setStyle( Paint.Style.FILL );
		g_textBackground.setColor( 0xFF000000 );
		g_textBackground.setAntiAlias( true );
		g_textBackground.setTextSize( 20f );
		g_smallTextBackground = new Paint();
		g_smallTextBackground.setStyle( Paint.Style.FILL );
		g_smallTextBackground.setColor( 0xFF000000 );
		g_smallTextBackground.setAntiAlias( true );
		g_smallTextBackground.setTextSize( 12f );
		g_gameControllerText = new Paint();
		g_gameControllerText.setStyle( Paint.Style.FILL );
		g_gameControllerText.setColor( 0xFFFFFFFF );
		g_gameControllerText.setAntiAlias( true );
		g_gameControllerText.setTextSize( 20f );
		// Starts with the new style; DrawIndicators reloads according to the style setting at its
		// next refresh.
		LoadNewIndicators(context);
		g_textsBitmap = Bitmap.createBitmap( 512, 512, Bitmap.Config.ARGB_8888 );
	}

	/**
	 * Loads the page layout recorded for window hash 0, exactly as LoadNewPagesTemplates does for
	 * any hash.
	 */
	public static void Load( Context context )
	{
		LoadNewPagesTemplates( 0, context );
	}
	
	/**
	 * Sends new indicator images only when the page, mouse mode, page mode or style counter
	 * differs from the cached values. It then asks the activity to draw them at the configured
	 * position.
	 */
	public static final void DrawIndicators()
	{
		if (SettingsRepository.g_displayPage == true)
		{
			int displayLeftRight = SettingsRepository.g_displayPagePos;
			int pageIdx = GaldenorActivityAds.g_currentPage;
			if (pageIdx < MAX_PAGES)
			{
				int mouseMode = GaldenorActivityAds.GetMouseMode();
				Page page = g_pages[ pageIdx ];
				if ( pageIdx != g_indicatorPageIndex ||
					 mouseMode != g_indicatorMouseIndex ||
					 page.pageMode != g_indicatorTouchScreenIndex ||
					 SettingsRepository.g_requestStyleButtonsCounter != g_requestStyleButtonsCounter )
					 
				{
					Bitmap pageBitmap = null;
					Bitmap mouseBitmap = null;
					Bitmap touchScreenBitmap = null;
					g_requestStyleButtonsCounter = SettingsRepository.g_requestStyleButtonsCounter;
					// The whole indicator set is decoded again on every refresh, not only after a
					// style change, so the images chosen always follow the current style setting.
					if (SettingsRepository.g_useOldStyleButtons == true)
					{
						LoadOldIndicators(GaldenorActivityAds.g_this);
					}
					else
					{
						LoadNewIndicators(GaldenorActivityAds.g_this);
					}
					// A value outside these cases leaves its bitmap null, and that null is passed
					// on to UpdateIndicators as is.
					switch ( pageIdx )
					{
						case 0:
							pageBitmap = g_indicatorPage1;
							break;
						case 1:
							pageBitmap = g_indicatorPage2;
							break;
						case 2:
							pageBitmap = g_indicatorPage3;
							break;
						case 3:
							pageBitmap = g_indicatorPage4;
							break;
						case 4:
							pageBitmap = g_indicatorPage5;
							break;
					}
					switch ( mouseMode )
					{
						case 0:
							mouseBitmap = g_indicatorMouse0;
							break;
						case 1:
							mouseBitmap = g_indicatorMouse1;
							break;
						case 2:
							mouseBitmap = g_indicatorMouse2;
							break;
						case 3:
							mouseBitmap = g_indicatorMouse3;
							break;
					}
					switch ( page.pageMode )
					{
						case 0:
							touchScreenBitmap = g_indicatorTouchscreen1;
							break;
						case 1:
							touchScreenBitmap = g_indicatorTouchscreen2;
							break;
						case 2:
							touchScreenBitmap = g_indicatorTouchscreen3;
							break;
						case 3:
							touchScreenBitmap = g_indicatorTouchscreen4;
							break;
						case 4:
							touchScreenBitmap = g_indicatorTouchscreen5;
							break;
					}
					// The cache is updated after the images are chosen, so a later call with the
					// same state skips the reload.
					g_indicatorPageIndex = pageIdx;
					g_indicatorMouseIndex = mouseMode;
					g_indicatorTouchScreenIndex = page.pageMode;						
					GaldenorActivityAds.UpdateIndicators( pageBitmap,
													   mouseBitmap,
													   touchScreenBitmap );
				}
				// Drawn on every call while page display is on, even when nothing changed.
				GaldenorActivityAds.DrawIndicators( displayLeftRight );
			}
		}
	}
	/**
	 * Turns a built-in template into a new user template and loads it onto the current page. The
	 * recycled user template is the one with the smallest pageAging. Strict less-than keeps the
	 * lowest index on ties, and if every age is Integer.MAX_VALUE, slot 0 is used.
	 */
	public static void LoadNewUIFromGenericTemplates( Integer[] padDesc,
													  Integer[] buttonsDesc,
													  Context context )
	{
		int x;
		int index;
		int len;
		
		int pageIdx = GaldenorActivityAds.g_currentPage;
		if (pageIdx < MAX_PAGES)
		{
			int earliest = Integer.MAX_VALUE;
			int templateIdx = 0;
			for (x = 0; x < SettingsRepository.USER_TEMPLATES_NBR; ++x)
			{
				if (SettingsRepository.g_userPages[x].pageAging < earliest)
				{
					earliest = SettingsRepository.g_userPages[x].pageAging;
					templateIdx = x;
				}
			}
			// pageAging becomes whole minutes since the epoch minus a fixed offset, so later
			// stamps are larger and this template becomes the last candidate for recycling.
			SettingsRepository.g_userPages[ templateIdx ].Clean();
			SettingsRepository.g_userPages[ templateIdx ].pageMode = SettingsRepository.g_defaultLoadPageMode;
			Calendar cal = Calendar.getInstance();			
			SettingsRepository.g_userPages[ templateIdx ].pageAging = (int)((cal.getTimeInMillis() / 60000) - 22022193);
			// padDesc holds CONTROL_ARRAY_SIZE ints per controller, read as x, y, radius and type;
			// the dead zone and key come from the settings defaults. A trailing partial record is
			// dropped by the integer division, and the record count must not exceed the template's
			// controller slots.
			len = padDesc.length / TemplatesPageRepository.CONTROL_ARRAY_SIZE;
			for (x = 0; x < len; ++x)
			{
				index = x * TemplatesPageRepository.CONTROL_ARRAY_SIZE;
				SettingsRepository.UserPage.Controller controller = SettingsRepository.g_userPages[ templateIdx ].controllers[ x ];
				controller.normalizedX = padDesc[ index ];
				controller.normalizedY = padDesc[ index + 1 ];
				controller.normalizedRadius = padDesc[ index + 2 ];
				controller.normalizedMinRadiusIdx = SettingsRepository.g_defautLoadTemplateDeadZone;
				controller.type = padDesc[ index + 3 ];
				controller.key = SettingsRepository.g_defautLoadTemplateControlKeyboardType;
				controller.enable = true;
			}
			// Button records are BUTTON_ARRAY_SIZE ints: x, y, size, key at offset 3, type at
			// offset 4, and an image id at offset 5. BS_Circle is ORed into the type, and
			// FindBitmapId maps the image id to a table index.
			len = buttonsDesc.length / TemplatesPageRepository.BUTTON_ARRAY_SIZE;
			for (x = 0; x < len; ++x)
			{
				index = x * TemplatesPageRepository.BUTTON_ARRAY_SIZE;
				SettingsRepository.UserPage.Button button = SettingsRepository.g_userPages[ templateIdx ].buttons[ x ];
				button.normalizedX = buttonsDesc[ index ];
				button.normalizedY = buttonsDesc[ index + 1 ];
				button.normalizedSize = buttonsDesc[ index + 2 ];
				button.type = ButtonTypeShape.BS_Circle | buttonsDesc[ index + 4 ];
				button.key = buttonsDesc[ index + 3 ];
				button.bitmapIndex = ButtonsRepository.FindBitmapId( buttonsDesc[ index + 5 ] ); 
				button.enable = true;
			}
			// The same descriptors then go to the live page: every slot is disabled first so slots
			// the template does not name stay off, then the described ones are filled and enabled.
			Page page = g_pages[ pageIdx ];
			page.pageMode = SettingsRepository.g_defaultLoadPageMode;
			GaldenorActivityAds.SetPageMode(pageIdx, page.pageMode);
			page.templateId = templateIdx;
			for (x = 0; x < MAX_CIRCLE_CONTROL; ++x)
			{
				Controller control = page.controls[ x ];
		    	control.enable = 0;
		    }
		    for (x = 0; x < MAX_BUTTON_CONTROL; ++x)
		    {
				page.buttons[ x ].enable = 0;
			}
		    len = padDesc.length / TemplatesPageRepository.CONTROL_ARRAY_SIZE;
			for (x = 0; x < len; ++x)
			{
				index = x * TemplatesPageRepository.CONTROL_ARRAY_SIZE;
				Controller control = page.controls[ x ];
		    	control.normalizedX = padDesc[ index ];
		    	control.normalizedY = padDesc[ index + 1 ];
		    	control.normalizedRadius = padDesc[ index + 2 ];
		    	control.normalizedMinRadiusIdx = SettingsRepository.g_defautLoadTemplateDeadZone;
		    	control.type = padDesc[ index + 3 ];
		    	control.key = SettingsRepository.g_defautLoadTemplateControlKeyboardType;
		    	control.enable = 1;
		    }
		    len = buttonsDesc.length / TemplatesPageRepository.BUTTON_ARRAY_SIZE;
			for (x = 0; x < len; ++x)
			{
				index = x * TemplatesPageRepository.BUTTON_ARRAY_SIZE;
				Button button = page.buttons[ x ];
		    	button.normalizedX = buttonsDesc[ index ];
		    	button.normalizedY = buttonsDesc[ index + 1 ];
		    	button.normalizedSize = buttonsDesc[ index + 2 ];
	    		button.type = ButtonTypeShape.BS_Circle | buttonsDesc[ index + 4 ];
		    	button.key = buttonsDesc[ index + 3 ];
				button.bitmapIndex = ButtonsRepository.FindBitmapId( buttonsDesc[ index + 5 ] );
				button.enable = 1;

			}
			// Every slot is registered, including disabled ones; controllers reload their image
			// now, while buttons are only flagged so that DrawButtons decodes them on its next
			// call.
			for (x = 0; x < MAX_CIRCLE_CONTROL; ++x)
			{
				Controller control = page.controls[ x ];
				control.Synchronize();
				control.LoadBitmap(context);
			}
			for (x = 0; x < MAX_BUTTON_CONTROL; ++x)
			{
				Button button = page.buttons[ x ];
				button.Synchronize();
				button._bitmapDirty = true;
			}
			// Records the new template index in the current window's process slot.
			UpdateProcessPages();
		}
	}
	
	/**
	 * Loads stored user template templateIdx onto the current page without changing that template
	 * or its age; templateIdx must be a valid index into SettingsRepository.g_userPages.
	 */
	public static void LoadNewUIFromYourTemplates( Context context, int templateIdx )
	{
		int x;
		int pageIdx = GaldenorActivityAds.g_currentPage;
		if (pageIdx < MAX_PAGES)
		{
			Page page = g_pages[ pageIdx ];
			page.templateId = templateIdx;
			page.pageMode = SettingsRepository.g_userPages[ templateIdx ].pageMode;
			GaldenorActivityAds.SetPageMode(pageIdx, page.pageMode);
			for (x = 0; x < MAX_CIRCLE_CONTROL; ++x)
			{
				Controller control = page.controls[ x ];
		    	control.enable = 0;
		    }
		    for (x = 0; x < MAX_BUTTON_CONTROL; ++x)
		    {
				Button button = page.buttons[ x ];
				button.enable = 0;
			}
			for (x = 0; x < MAX_CIRCLE_CONTROL; ++x)
			{
				SettingsRepository.UserPage.Controller controller = SettingsRepository.g_userPages[ templateIdx ].controllers[ x ];
				Controller control = page.controls[ x ];
		    	control.enable = (controller.enable == true) ? 1 : 0;
		    	control.normalizedX = controller.normalizedX;
		    	control.normalizedY = controller.normalizedY;
		    	control.normalizedRadius = controller.normalizedRadius;
		    	control.normalizedMinRadiusIdx= controller.normalizedMinRadiusIdx;
		    	control.type = controller.type;
		    	control.key = controller.key;
		    }
		    for (x = 0; x < MAX_BUTTON_CONTROL; ++x)
		    {
				Button button = page.buttons[ x ];
				SettingsRepository.UserPage.Button userButton = SettingsRepository.g_userPages[ templateIdx ].buttons[ x ];
				button.enable = (userButton.enable == true) ? 1 : 0;
				button.normalizedX = userButton.normalizedX;
				button.normalizedY = userButton.normalizedY;
				button.normalizedSize = userButton.normalizedSize;
	    		// BS_Circle is ORed in on each load; UpdateCurrentTemplate stores the type with
	    		// that bit already set, so repeating the OR leaves it unchanged.
	    		button.type = ButtonTypeShape.BS_Circle | userButton.type;
				button.key = userButton.key;
				button.bitmapIndex = userButton.bitmapIndex;
			}
			for (x = 0; x < MAX_CIRCLE_CONTROL; ++x)
			{
				Controller control = page.controls[ x ];
				control.Synchronize();
				control.LoadBitmap(context);
			}
			for (x = 0; x < MAX_BUTTON_CONTROL; ++x)
			{
				Button button = page.buttons[ x ];
				button.Synchronize();
				button._bitmapDirty = true;
			}
			UpdateProcessPages();
		}
	}
	
	/**
	 * Writes the current page's live controls back into the user template it came from, the
	 * reverse of LoadNewUIFromYourTemplates. Any nonzero enable becomes true, and only the
	 * normalized fields are stored, not the pixel ones.
	 */
	public static void UpdateCurrentTemplate()
	{
		int x;
		int pageIdx = GaldenorActivityAds.g_currentPage;
		if (pageIdx < MAX_PAGES)
		{
			Page page = g_pages[ pageIdx ];
			SettingsRepository.g_userPages[ page.templateId ].pageMode = page.pageMode;
			for (x = 0; x < MAX_CIRCLE_CONTROL; ++x)
			{
				SettingsRepository.UserPage.Controller controller = SettingsRepository.g_userPages[ page.templateId ].controllers[ x ];
				Controller control = page.controls[ x ];
		    	controller.enable = (control.enable != 0);
		    	controller.normalizedX = control.normalizedX;
		    	controller.normalizedY = control.normalizedY;
		    	controller.normalizedRadius= control.normalizedRadius;
		    	controller.normalizedMinRadiusIdx= control.normalizedMinRadiusIdx;
		    	controller.type = control.type;
		    	controller.key = control.key;
		    }
		    for (x = 0; x < MAX_BUTTON_CONTROL; ++x)
		    {
				Button button = page.buttons[ x ];
				SettingsRepository.UserPage.Button userButton = SettingsRepository.g_userPages[ page.templateId ].buttons[ x ];
				userButton.enable = (button.enable != 0);
				userButton.normalizedX = button.normalizedX;
				userButton.normalizedY = button.normalizedY;
				userButton.normalizedSize= button.normalizedSize;
				userButton.type = button.type;
				userButton.key = button.key;
				userButton.bitmapIndex = button.bitmapIndex;
			}
		}	
	}
	
	/**
	 * Chooses and loads the user templates for all five pages from a window hash. A known hash
	 * reuses its process slot. An unknown hash evicts the slot with the smallest aging, which is
	 * filled from the default table if the hash appears there, or with templates 0 to 4 otherwise.
	 */
	public static void LoadNewPagesTemplates( int windowsHash, Context context )
	{
		int x;
		int pageIdx;
		Calendar cal = Calendar.getInstance();			
		// One stamp of minutes since the epoch minus a fixed offset is applied to the slot, to
		// each page's template and to each custom button in use, so all of them count as equally
		// recent.
		int processAging = (int)((cal.getTimeInMillis() / 60000) - 22022193);
		int foundIdx = -1;
		for (x = 0; x < SettingsRepository.PROCESS_REF_NBR; ++x)
		{
			if (windowsHash == SettingsRepository.g_processRef[x].hash)
			{
				foundIdx = x;
				SettingsRepository.ProcessPagesRef slot = SettingsRepository.g_processRef[x];
				slot.aging = processAging;
				break;
			}
		}
		if (foundIdx == -1)
		{
			// g_allDefaultProcessValues is read as rows of PROCESS_ARRAY_SIZE ints that begin with
			// a hash; the first matching row wins.
			int totalOfProcess = TemplatesPageRepository.g_allDefaultProcessValues.length / TemplatesPageRepository.PROCESS_ARRAY_SIZE;
			int defaultIdx = -1;
			for (x = 0; x < totalOfProcess; ++x)
			{
				if (TemplatesPageRepository.g_allDefaultProcessValues[x * TemplatesPageRepository.PROCESS_ARRAY_SIZE] == windowsHash)
				{
					defaultIdx = x;
					break;
				}
			}
			int earliest = Integer.MAX_VALUE;
			int oldestSlot = 0;
			// Oldest-slot search; ties, and a table whose ages are all MAX_VALUE, resolve to the
			// lowest index.
			for (x = 0; x < SettingsRepository.PROCESS_REF_NBR; ++x)
			{
				if (SettingsRepository.g_processRef[x].aging < earliest)
				{
					earliest = SettingsRepository.g_processRef[x].aging;
					oldestSlot = x;
				}
			}
			foundIdx = oldestSlot;
			if (defaultIdx == -1)
			{
				SettingsRepository.ProcessPagesRef slot = SettingsRepository.g_processRef[oldestSlot];
				slot.aging = processAging;
				slot.hash = windowsHash; 
				slot.page0Idx = 0;
				slot.page1Idx = 1;
				slot.page2Idx = 2;
				slot.page3Idx = 3;
				slot.page4Idx = 4;
			}
			else
			{
				SettingsRepository.ProcessPagesRef slot = SettingsRepository.g_processRef[oldestSlot];
				slot.aging = processAging;
				slot.hash = windowsHash; 
				// Row layout used here: offset 0 is the hash, offsets 1 to 5 are built-in template
				// numbers for pages 0 to 4, and offsets 6 to 10 are their page modes. Template
				// number n names the pad array at g_allTemplates[2n] and the button array at
				// g_allTemplates[2n+1]. Each call recycles whichever user template has the
				// smallest age at that moment.
				int idx = TemplatesPageRepository.g_allDefaultProcessValues[ (defaultIdx * TemplatesPageRepository.PROCESS_ARRAY_SIZE) + 1 ];
				int pageMode = TemplatesPageRepository.g_allDefaultProcessValues[ (defaultIdx * TemplatesPageRepository.PROCESS_ARRAY_SIZE) + 1 + 5 ];
				slot.page0Idx = AddGenericTemplatePage( TemplatesPageRepository.g_allTemplates[ idx * 2 ],
														TemplatesPageRepository.g_allTemplates[ (idx * 2) + 1 ],
														context,
														pageMode );
				idx = TemplatesPageRepository.g_allDefaultProcessValues[ (defaultIdx * TemplatesPageRepository.PROCESS_ARRAY_SIZE) + 2 ];
				pageMode = TemplatesPageRepository.g_allDefaultProcessValues[ (defaultIdx * TemplatesPageRepository.PROCESS_ARRAY_SIZE) + 2 + 5 ];
				slot.page1Idx = AddGenericTemplatePage( TemplatesPageRepository.g_allTemplates[ idx * 2 ],
														TemplatesPageRepository.g_allTemplates[ (idx * 2) + 1 ],
														context,
														pageMode );
				idx = TemplatesPageRepository.g_allDefaultProcessValues[ (defaultIdx * TemplatesPageRepository.PROCESS_ARRAY_SIZE) + 3 ];
				pageMode = TemplatesPageRepository.g_allDefaultProcessValues[ (defaultIdx * TemplatesPageRepository.PROCESS_ARRAY_SIZE) + 3 + 5 ];
				slot.page2Idx = AddGenericTemplatePage( TemplatesPageRepository.g_allTemplates[ idx * 2 ],
														TemplatesPageRepository.g_allTemplates[ (idx * 2) + 1 ],
														context,
														pageMode );
				idx = TemplatesPageRepository.g_allDefaultProcessValues[ (defaultIdx * TemplatesPageRepository.PROCESS_ARRAY_SIZE) + 4 ];
				pageMode = TemplatesPageRepository.g_allDefaultProcessValues[ (defaultIdx * TemplatesPageRepository.PROCESS_ARRAY_SIZE) + 4 + 5 ];
				slot.page3Idx = AddGenericTemplatePage( TemplatesPageRepository.g_allTemplates[ idx * 2 ],
														TemplatesPageRepository.g_allTemplates[ (idx * 2) + 1 ],
														context,
														pageMode );
				idx = TemplatesPageRepository.g_allDefaultProcessValues[ (defaultIdx * TemplatesPageRepository.PROCESS_ARRAY_SIZE) + 5 ];
				pageMode = TemplatesPageRepository.g_allDefaultProcessValues[ (defaultIdx * TemplatesPageRepository.PROCESS_ARRAY_SIZE) + 5 + 5 ];
				slot.page4Idx = AddGenericTemplatePage( TemplatesPageRepository.g_allTemplates[ idx * 2 ],
														TemplatesPageRepository.g_allTemplates[ (idx * 2) + 1 ],
														context,
														pageMode );
			}
		}
		// Applies the slot's template to each page index in turn.
		for (pageIdx = 0; pageIdx < MAX_PAGES; ++pageIdx)
		{
			Page page = g_pages[ pageIdx ];
			
			int templateIdx = 0;
			switch (pageIdx)
			{
				case 0:
					templateIdx = SettingsRepository.g_processRef[foundIdx].page0Idx;
					break;
				case 1:
					templateIdx = SettingsRepository.g_processRef[foundIdx].page1Idx;
					break;
				case 2:
					templateIdx = SettingsRepository.g_processRef[foundIdx].page2Idx;
					break;
				case 3:
					templateIdx = SettingsRepository.g_processRef[foundIdx].page3Idx;
					break;
				case 4:
					templateIdx = SettingsRepository.g_processRef[foundIdx].page4Idx;
					break;
			}
			if (templateIdx == -1) // if never edit it shall be set as the default page (OR crash)
			{
				templateIdx = 0;
			}
			page.templateId = templateIdx;
			page.pageMode = SettingsRepository.g_userPages[ templateIdx ].pageMode;
			// Loading a template refreshes its age, so templates currently shown are not the next
			// ones recycled.
			SettingsRepository.g_userPages[ templateIdx ].pageAging = processAging;
			GaldenorActivityAds.SetPageMode(pageIdx, page.pageMode);
			for (x = 0; x < MAX_CIRCLE_CONTROL; ++x)
			{
				Controller control = page.controls[ x ];
		    	control.enable = 0;
		    }
		    for (x = 0; x < MAX_BUTTON_CONTROL; ++x)
		    {
				Button button = page.buttons[ x ];
				button.enable = 0;
			}
			for (x = 0; x < MAX_CIRCLE_CONTROL; ++x)
			{
				SettingsRepository.UserPage.Controller controller = SettingsRepository.g_userPages[ templateIdx ].controllers[ x ];
				Controller control = page.controls[ x ];
		    	control.normalizedX = controller.normalizedX;
		    	control.normalizedY = controller.normalizedY;
		    	control.normalizedRadius = controller.normalizedRadius;
		    	control.normalizedMinRadiusIdx= controller.normalizedMinRadiusIdx;
		    	control.type = controller.type;
		    	control.key = controller.key;
		    	control.enable = (controller.enable == true) ? 1 : 0;
		    }
		    for (x = 0; x < MAX_BUTTON_CONTROL; ++x)
		    {
				Button button = page.buttons[ x ];
				SettingsRepository.UserPage.Button userButton = SettingsRepository.g_userPages[ templateIdx ].buttons[ x ];
				button.normalizedX = userButton.normalizedX;
				button.normalizedY = userButton.normalizedY;
				button.normalizedSize = userButton.normalizedSize;
	    		button.type = ButtonTypeShape.BS_Circle | userButton.type;
				button.key = userButton.key;
				button.bitmapIndex = userButton.bitmapIndex;
				button.enable = (userButton.enable == true) ? 1 : 0;
				// Bits 16 and up of a button type hold a custom button number plus one, where 0
				// means none. Type 0x20020 gives custom index 1, whose age is refreshed. An index
				// outside the array's range is ignored by the empty catch.
				if (button.enable != 0 && (button.type >> 16) != 0)
				{
					int custIdx = (button.type >> 16) - 1;
					if (custIdx < SettingsRepository.CUSTOM_BUTTONS_NBR)
					{
						try
						{
							SettingsRepository.g_customButtonsAging[custIdx] = processAging;
						}
						catch (ArrayIndexOutOfBoundsException e)
						{
						}
					}
				}
			}
			// Unlike the other loaders, only enabled slots are flagged dirty, and controllers are
			// flagged here rather than decoded.
			for (x = 0; x < MAX_CIRCLE_CONTROL; ++x)
			{
				Controller control = page.controls[ x ];
				control.Synchronize();
				if (control.enable != 0)
				{
					control._bitmapDirty = true;
				}
			}
			for (x = 0; x < MAX_BUTTON_CONTROL; ++x)
			{
				Button button = page.buttons[ x ];
				button.Synchronize();
				if (button.enable != 0)
				{
					button._bitmapDirty = true;
				}
			}
		}
	}
	
	/**
	 * Writes a built-in template, with the given page mode, into the oldest user template and
	 * returns its index, leaving the live pages untouched. The descriptor layout, tie rule and
	 * limits match LoadNewUIFromGenericTemplates.
	 */
	static public int AddGenericTemplatePage( Integer[] padDesc,
									   		  Integer[] buttonsDesc,
									   		  Context context,
									   		  int pageMode )
	{
		int x;
		int index;
		int len;
		
		int earliest = Integer.MAX_VALUE;
		int templateIdx = 0;
		for (x = 0; x < SettingsRepository.USER_TEMPLATES_NBR; ++x)
		{
			if (SettingsRepository.g_userPages[x].pageAging < earliest)
			{
				earliest = SettingsRepository.g_userPages[x].pageAging;
				templateIdx = x;
			}
		}
		SettingsRepository.g_userPages[ templateIdx ].Clean();
		SettingsRepository.g_userPages[ templateIdx ].pageMode = pageMode;
		Calendar cal = Calendar.getInstance();			
		SettingsRepository.g_userPages[ templateIdx ].pageAging = (int)((cal.getTimeInMillis() / 60000) - 22022193);
		len = padDesc.length / TemplatesPageRepository.CONTROL_ARRAY_SIZE;
		for (x = 0; x < len; ++x)
		{
			index = x * TemplatesPageRepository.CONTROL_ARRAY_SIZE;
			SettingsRepository.UserPage.Controller controller = SettingsRepository.g_userPages[ templateIdx ].controllers[ x ];
			controller.normalizedX = padDesc[ index ];
			controller.normalizedY = padDesc[ index + 1 ];
			controller.normalizedRadius = padDesc[ index + 2 ];
			controller.normalizedMinRadiusIdx = SettingsRepository.g_defautLoadTemplateDeadZone;
			controller.type = padDesc[ index + 3 ];
			controller.key = SettingsRepository.g_defautLoadTemplateControlKeyboardType;
			controller.enable = true;
		}
		len = buttonsDesc.length / TemplatesPageRepository.BUTTON_ARRAY_SIZE;
		for (x = 0; x < len; ++x)
		{
			index = x * TemplatesPageRepository.BUTTON_ARRAY_SIZE;
			SettingsRepository.UserPage.Button button = SettingsRepository.g_userPages[ templateIdx ].buttons[ x ];
			button.normalizedX = buttonsDesc[ index ];
			button.normalizedY = buttonsDesc[ index + 1 ];
			button.normalizedSize = buttonsDesc[ index + 2 ];
			button.type = ButtonTypeShape.BS_Circle | buttonsDesc[ index + 4 ];
			button.key = buttonsDesc[ index + 3 ];
			button.bitmapIndex = ButtonsRepository.FindBitmapId( buttonsDesc[ index + 5 ] ); 
			button.enable = true;
		}
		
		return templateIdx;
	}

	
	/**
	 * Same as AddGenericTemplatePage, but writes into the caller's chosen index instead of the
	 * oldest; that index must be a valid user template index.
	 */
	static public int AddDefaultGenericTemplatePage( Integer[] padDesc,
													 Integer[] buttonsDesc,
													 Context context,
													 int pageMode,
													 int defaultTemplateIdx )
	{
		int x;
		int index;
		int len;
		
		int templateIdx = defaultTemplateIdx;
		SettingsRepository.g_userPages[ templateIdx ].Clean();
		SettingsRepository.g_userPages[ templateIdx ].pageMode = pageMode;
		Calendar cal = Calendar.getInstance();			
		SettingsRepository.g_userPages[ templateIdx ].pageAging = (int)((cal.getTimeInMillis() / 60000) - 22022193);
		len = padDesc.length / TemplatesPageRepository.CONTROL_ARRAY_SIZE;
		for (x = 0; x < len; ++x)
		{
			index = x * TemplatesPageRepository.CONTROL_ARRAY_SIZE;
			SettingsRepository.UserPage.Controller controller = SettingsRepository.g_userPages[ templateIdx ].controllers[ x ];
			controller.normalizedX = padDesc[ index ];
			controller.normalizedY = padDesc[ index + 1 ];
			controller.normalizedRadius = padDesc[ index + 2 ];
			controller.normalizedMinRadiusIdx = SettingsRepository.g_defautLoadTemplateDeadZone;
			controller.type = padDesc[ index + 3 ];
			controller.key = SettingsRepository.g_defautLoadTemplateControlKeyboardType;
			controller.enable = true;
		}
		len = buttonsDesc.length / TemplatesPageRepository.BUTTON_ARRAY_SIZE;
		for (x = 0; x < len; ++x)
		{
			index = x * TemplatesPageRepository.BUTTON_ARRAY_SIZE;
			SettingsRepository.UserPage.Button button = SettingsRepository.g_userPages[ templateIdx ].buttons[ x ];
			button.normalizedX = buttonsDesc[ index ];
			button.normalizedY = buttonsDesc[ index + 1 ];
			button.normalizedSize = buttonsDesc[ index + 2 ];
			button.type = ButtonTypeShape.BS_Circle | buttonsDesc[ index + 4 ];
			button.key = buttonsDesc[ index + 3 ];
			button.bitmapIndex = ButtonsRepository.FindBitmapId( buttonsDesc[ index + 5 ] ); 
			button.enable = true;
		}
		return templateIdx;
	}
	
	/**
	 * Stores the five pages' current template indices in the process slot whose hash matches
	 * g_windowsHash; when no slot matches, nothing is recorded.
	 */
	public static void UpdateProcessPages()
	{
		int x;
	
		int windowsHash = GaldenorActivityAds.g_windowsHash; 
		for (x = 0; x < SettingsRepository.PROCESS_REF_NBR; ++x)
		{
			if (windowsHash == SettingsRepository.g_processRef[x].hash)
			{
				SettingsRepository.g_processRef[x].page0Idx = g_pages[0].templateId;
				SettingsRepository.g_processRef[x].page1Idx = g_pages[1].templateId;
				SettingsRepository.g_processRef[x].page2Idx = g_pages[2].templateId;
				SettingsRepository.g_processRef[x].page3Idx = g_pages[3].templateId;
				SettingsRepository.g_processRef[x].page4Idx = g_pages[4].templateId;
				break;
			}
		}
	
	}

	/**
	 * Pushes new images for the current page's dirty buttons, then asks the activity to draw the
	 * buttons. A style counter change first marks enabled buttons on all five pages dirty, so
	 * pages not shown now still refresh when they become current.
	 */
	public static void DrawButtons(Context context)
	{
		int x;
		int pageIdx;
		Page page;

		if (SettingsRepository.g_requestStyleButtonsCounter != g_requestStyleButtonsCounter2)
		{
			for (pageIdx = 0; pageIdx < MAX_PAGES; ++pageIdx)
			{
				if (g_pages != null)
				{
					page = g_pages[pageIdx];
					for (x = 0; x < MAX_BUTTON_CONTROL; ++x)
					{
						if (page.buttons[x] != null && page.buttons[x].enable == 1)
						{
							page.buttons[x]._bitmapDirty = true;
						}
					}
				}
			}
			g_requestStyleButtonsCounter2 = SettingsRepository.g_requestStyleButtonsCounter;		
		}
		pageIdx = GaldenorActivityAds.g_currentPage;
		if (pageIdx < MAX_PAGES && g_pages != null)
		{
			page = g_pages[ pageIdx ];
			for (x = 0; x < MAX_BUTTON_CONTROL; ++x)
			{
		    	if (page.buttons[x] != null && page.buttons[x].enable == 1)
		    	{
		    		if (page.buttons[x]._bitmapDirty == true)
		    		{
		    			// The flag is cleared before decoding, so the image is not rebuilt again
		    			// until something marks the button dirty.
		    			page.buttons[x]._bitmapDirty = false;
		    		    if (page.buttons[x].enable != 0)
		    		    {
		    		    	// Bits 16 to 23 of the type hold a custom button number plus one, so
		    		    	// 0x030020 selects g_customButtons[2]; a nonzero byte always gives
		    		    	// btidx 0 or more.
		    		    	if ( (page.buttons[x].type & 0xff0000) != 0 )
		    		    	{
		    		    		int btidx = ((page.buttons[x].type >> 16) & 0xff) - 1;
		    		    		if (btidx >= 0)
		    		    		{
		    		    			GaldenorActivityAds.UpdateButtons( SettingsRepository.g_customButtons[btidx],
		    		    											page.buttons[x].id,
		    		    											page.buttons[x].pageId );
		    		    		}
		    		    	}
		    		    	else
		    		    	{
		    		    		Bitmap buttonBitmap;
		    		    		// The legacy table is indexed directly, while the new table is
		    		    		// read only at even positions, so bitmapIndex 3 uses entry 6.
		    		    		if (SettingsRepository.g_useOldStyleButtons == true)
		    		    		{
		    		    			buttonBitmap = BitmapFactory.decodeResource(context.getResources(),
		    		    														ButtonsRepository.g_keyMappingLegacy[ page.buttons[x].bitmapIndex ]);
		    		    		}
		    		    		else
		    		    		{
		    		    			buttonBitmap = BitmapFactory.decodeResource(context.getResources(),
		    		    														ButtonsRepository.g_keyMapping[ 2 * page.buttons[x].bitmapIndex ]);
		    		    		}
	    		    			GaldenorActivityAds.UpdateButtons( buttonBitmap,
						    								page.buttons[x].id,
						    								page.buttons[x].pageId );
		    		    	}
		    		    }
		    		}
			    }
			}
		    // In the editor, a g_buttonContact below CONTROL_ID_BASE is a button id and gets
		    // highlighted; every other case passes -1 for no selection.
		    int buttonSelected = -1;
	    	if ( GaldenorActivityAds.g_currentViewMenu == R.layout.uieditor )
	    	{
	    		if ( EditPages.g_buttonContact < EditPages.CONTROL_ID_BASE )
	    		{
	    			buttonSelected = EditPages.g_buttonContact;
	    		}
	    			
	    	}
	    	boolean drawOutline;
	    	if (SettingsRepository.g_displayButtonOutline == true)
	    	{
	    		drawOutline = true;
	    	}
	    	else
	    	{
	    		drawOutline = false;
	    	}
			GaldenorActivityAds.DrawButtons( buttonSelected,
	    	    	   					  (drawOutline == true) ? 1 : 0 );
		}
	}

	/**
	 * Draws the current page's controllers, then a thumb for each enabled control of type
	 * CT_Analog8Ways or above. Outside the editor, a thumb follows a pointer whose touch began
	 * inside the dead zone; otherwise it sits at the control centre.
	 */
	public static void DrawControls(Context context)
	{
		int pageIdx = GaldenorActivityAds.g_currentPage;
		if (pageIdx < MAX_PAGES && g_pages != null)
		{
			int controlSelected = -1;
	    	if ( GaldenorActivityAds.g_currentViewMenu == R.layout.uieditor )
	    	{
	    		// Controller contacts are offset by CONTROL_ID_BASE, so a contact of base+1
	    		// selects controller 1.
	    		if ( EditPages.g_buttonContact >= EditPages.CONTROL_ID_BASE )
	    		{
	    			controlSelected = EditPages.g_buttonContact - EditPages.CONTROL_ID_BASE;
	    		}
	    	}
	    	GaldenorActivityAds.DrawControls( controlSelected, (SettingsRepository.g_displayControllerOutline == true) ? 1 : 0 );
	    	// Tracks whether Mouse.Update has run, so pointer data is refreshed at most once per
	    	// call and only when an analog control needs it.
	    	boolean mouseLoaded = false;
			Page page = g_pages[ pageIdx ];
			int x;
			for (x = 0; x < MAX_CIRCLE_CONTROL; ++x)
			{
		    	if (page.controls[x] != null && page.controls[x].enable == 1)
		    	{
		    		Controller control = page.controls[x];
		    		if (control.type >= ControllerType.CT_Analog8Ways)
		    		{
		    			boolean alreadyDrawn = false;
		    			if (GaldenorActivityAds.g_currentViewMenu != R.layout.uieditor)
		    			{
		    				if (mouseLoaded == false)
		    				{
		    					Mouse.Update();
		    					mouseLoaded = true;
		    				}
		    				// Two pointer records are checked, with the second laid out like the
		    				// first but 8 entries further on. The first pointer held down inside the
		    				// dead zone wins.
		    				for (int y = 0; y < 2; ++y)
		    				{
		    					int isDown;
		    					int mouseX;
		    					int mouseY;
		    					int mouseFirstX;
		    					int mouseFirstY;
			    				if (y == 0)
			    				{
			    					isDown = Mouse.g_info[Mouse.p0_down];
			    					mouseX = Mouse.g_info[Mouse.p0_x];
			    					mouseY = Mouse.g_info[Mouse.p0_y];
			    					mouseFirstX = Mouse.g_info[Mouse.p0_firstX];
			    					mouseFirstY = Mouse.g_info[Mouse.p0_firstY];
			    				}
			    				else
			    				{
			    					isDown = Mouse.g_info[Mouse.p1_down];
			    					mouseX = Mouse.g_info[Mouse.p1_x];
			    					mouseY = Mouse.g_info[Mouse.p1_y];
			    					mouseFirstX = Mouse.g_info[Mouse.p1_firstX];
			    					mouseFirstY = Mouse.g_info[Mouse.p1_firstY];
			    				}
			    				
		    					// Compares squared distances from touch start to centre, avoiding
		    					// a square root: with _minRadius 40, a start 30 right and 20 down
		    					// gives 900+400 = 1300 < 1600, which is inside. Because the start
		    					// point is tested, a thumb dragged beyond the dead zone keeps
		    					// following the finger.
		    					int vX = mouseFirstX - control._x;
		    					int vY = mouseFirstY - control._y;
		    					int dd = vX * vX + vY * vY;
			    				if (isDown != 0 && dd < (control._minRadius * control._minRadius))
			    				{
			    					float posX;
			    					float posY;
			    					// Maps pixels to -1..1 across the screen: x 960 on a 1280
			    					// width gives 0.75*2-1 = 0.5, and y keeps screen direction,
			    					// with the top at -1.
			    					posX = ((((float)(mouseX)) / GaldenorActivityAds.g_screenWidth) * 2.f) - 1.f;
			    					posY = ((((float)(mouseY)) / GaldenorActivityAds.g_screenHeight) * 2.f) - 1.f;
					    			alreadyDrawn = true;
							    	GaldenorActivityAds.DrawThumb( posX,
				    									  		posY,
				    									  		x,
				    									  		pageIdx );
				    				break;
			    				}
		    				}
		    			}
		    			// Reached in the editor, when no pointer is down, or when no touch began
		    			// inside the dead zone.
		    			if (alreadyDrawn == false)
		    			{
			    			float posX;
			    			float posY;
			    			posX = ((((float)(control._x)) / GaldenorActivityAds.g_screenWidth) * 2.f) - 1.f;
			    			posY = ((((float)(control._y)) / GaldenorActivityAds.g_screenHeight) * 2.f) - 1.f;
				    		GaldenorActivityAds.DrawThumb( posX,
				    									posY,
				    									x,
				    									pageIdx );
		    			}
		    		}
			    }
			}
		}
	}
	/**
	 * Renders mapping labels for the current page into g_textsBitmap while EditPages.g_showMapping
	 * is set, then hands the image to the activity; with the flag off, an erased image is still
	 * sent.
	 */
	static final public void DrawControlsEditMode(Activity activity)
	{
		int x;
		int y;
		int xPos;
		int pageIdx = GaldenorActivityAds.g_currentPage;
		if (pageIdx < MAX_PAGES && g_pages != null)
		{
			// The shared image is erased to all-zero transparency first, so labels from an earlier
			// page or mode do not remain.
			Canvas canvas = new Canvas( g_textsBitmap );
			g_textsBitmap.eraseColor( 0 );
			Page page = g_pages[ pageIdx ];
			for (x = 0; x < MAX_CIRCLE_CONTROL; ++x)
			{
				Controller control = page.controls[ x ];
				if (control != null)
				{
					if (control.enable == 1)
					{
						if (EditPages.g_showMapping == true)
						{
							// Controller labels are centred in the 512-wide image on rows 40
							// pixels apart, with controller 0 at baseline 41 and controller 1 at
							// 81; the key line for pad types sits 20 pixels lower.
							y = x * 40 + 40 + 1;
					    	Resources r = activity.getResources();
					    	String theText = r.getString( ButtonsRepository.g_controllersListTitle[ control.type ] );
					    	int textWidth = (int)g_text.measureText( theText );
					    	xPos = (512 - textWidth) >> 1;					                        		
						    // A black copy is drawn one pixel right and down first, then the
						    // coloured text on top, giving a drop shadow.
						    canvas.drawText( theText, xPos + 1, y + 1, g_textBackground );
						    canvas.drawText( theText, xPos, y, g_text );
						    switch (control.type)
						    {
						    	case ControllerType.CT_4Ways:
						    	case ControllerType.CT_8Ways:
						    	case ControllerType.CT_8WaysLR:
						    	case ControllerType.CT_Analog8Ways:
					            {
					            	// control.key indexes padKeyMenuEditMode, and only for the pad
					            	// types listed here.
					            	theText = r.getStringArray( R.array.padKeyMenuEditMode )[ control.key ];
					            	textWidth = (int)g_smallText.measureText( theText );
					            	xPos = (512 - textWidth) >> 1;					                        		
					    		    canvas.drawText( theText, xPos + 1, y + 21, g_smallTextBackground );
					    		    canvas.drawText( theText, xPos, y + 20, g_smallText );
					         		break;
					            }
					            default :
					            	break;
						    }
						}			
					}
				}
			}			
	    	for (x = 0; x < MAX_BUTTON_CONTROL; ++x)
	    	{
		    	Button button = page.buttons[x];
		    	if (button != null)
		    	{
			    	if (button.enable == 1)
			    	{
						if (EditPages.g_showMapping == true)
						{
							// Buttons go two per row in 256-pixel columns, starting three rows
							// down: button 5 is in the right column (xPos 258) at baseline
							// (2+3)*40+1 = 201.
							xPos = ((x & 1) == 1) ? (256 + 2) : 2;
							y = ((x >> 1) + 3) * 40 + 1;
					    	Resources r = activity.getResources();
					    	String theText;
							// A type with any of bits 8 to 15 set and a key of 0 shows the
							// predefined action held in those bits; otherwise the key name is
							// built.
							if ( ((button.type & 0xffff) >= 0x100) && (button.key == 0) )
					    	{
					    		theText = r.getString( ButtonProperties.g_actionStringShortList[ (button.type >> 8) & 0xff ] );
					    	}
					    	else
					    	{
				    			// key packs up to four key numbers, one per byte. The low byte
				    			// indexes g_keyStringMappingList directly, and each higher byte
				    			// stores its index plus one, with 0 meaning unused; key 0x0305
				    			// shows entry 5, then a plus sign and entry 2.
				    			theText = r.getString( ButtonProperties.g_keyStringMappingList[ button.key & 0xff ] );
					    		if ( (button.key & 0xFF00) != 0 )
					    		{
					    			theText += "+" + r.getString( ButtonProperties.g_keyStringMappingList[ ( (button.key >> 8) & 0xff ) - 1 ] );
					    		}
					    		if ( (button.key & 0xFF0000) != 0 )
					    		{
					    			theText += "+" + r.getString( ButtonProperties.g_keyStringMappingList[ ( (button.key >> 16) & 0xff ) - 1 ] );
					    		}
					    		if ( (button.key & 0xFF000000) != 0 )
					    		{
					    			theText += "+" + r.getString( ButtonProperties.g_keyStringMappingList[ ( (button.key >> 24) & 0xff ) - 1 ] );
					    		}					    			
					    	}
					    	int textWidth = (int)g_text.measureText( theText );
					    	int centerW = (256 - textWidth) >> 1;					                        		
						    canvas.drawText( theText, centerW + xPos + 1, y + 1, g_textBackground );
						    canvas.drawText( theText, centerW + xPos, y, g_text );
					    	// The low four bits of type pick the behaviour label, so the BS_Circle
					    	// bit (32) does not affect it.
					    	theText = r.getStringArray( R.array.buttonTypeMenuEditMode )[ button.type & 0xf ];
					    	textWidth = (int)g_smallTextBackground.measureText( theText );
					    	centerW = (256 - textWidth) >> 1;
						    canvas.drawText( theText, centerW + xPos + 1, y + 21, g_smallTextBackground );
						    canvas.drawText( theText, centerW + xPos, y + 20, g_smallText );
						}
					}
				}
	    	}
			GaldenorActivityAds.UpdateTexts( g_textsBitmap, 0 );
		}
	}

	/**
	 * Draws the useAsGameControllerMode string centred at baseline 42 in the erased text image and
	 * sends it with UpdateGCMode; the centre is measured in the 512-pixel width, so text wider
	 * than 512 starts at a negative x.
	 */
	public static void DrawGameControllerText(Context activity)
	{
    	Resources r = activity.getResources();
    	String theText = r.getString( R.string.useAsGameControllerMode);
		Canvas canvas = new Canvas( g_textsBitmap );
		g_textsBitmap.eraseColor( 0 );
    	int textWidth = (int)g_gameControllerText.measureText( theText );
    	int centerW = (512 - textWidth) >> 1;					                        		
	    canvas.drawText( theText, centerW + 1, 42, g_gameControllerText );
		GaldenorActivityAds.UpdateGCMode( g_textsBitmap, 0 );
	}
	
	/**
	 * Same drawing as DrawGameControllerText, but gameControllerModeText is a string resource id
	 * chosen by the caller, not the text itself.
	 */
	public static void DrawSpecificText(Context activity, int gameControllerModeText)
	{
    	Resources r = activity.getResources();
    	String theText = r.getString( gameControllerModeText);
		Canvas canvas = new Canvas( g_textsBitmap );
		g_textsBitmap.eraseColor( 0 );
    	int textWidth = (int)g_gameControllerText.measureText( theText );
    	int centerW = (512 - textWidth) >> 1;					                        		
	    canvas.drawText( theText, centerW + 1, 42, g_gameControllerText );
		GaldenorActivityAds.UpdateGCMode( g_textsBitmap, 0 );
	}
	
	public class PageAction
	{
		final static public int PA_MouseSlide = 0;
		final static public int PA_Mouse = 1;
		final static public int PA_MoveZoom = 2;
		final static public int PA_MouseZoom = 3;
	}
	
	/**
	 * Order matters: DrawControls treats every value from CT_Analog8Ways (5) upward as analog and
	 * draws a thumb for it, and edit mode shows a key line for 0, 1, 2 and 5.
	 */
	final static public class ControllerType
	{
		final static int CT_4Ways = 0;
		final static int CT_8Ways = 1;
		final static int CT_8WaysLR = 2;
		final static int CT_MouseMove = 3;
		final static int CT_MouseMoveInvY = 4;
		final static int CT_Analog8Ways = 5;
		final static int CT_AnalogMouse = 6;
		final static int CT_AnalogMouseInvY = 7;
	};
	
	/**
	 * Kept in the low four bits of a button type, which edit mode reads with type & 0xf.
	 */
	final static public class ButtonType
	{
		final static int BT_DownAction = 0;
		final static int BT_UpAction = 1;
		final static int BT_UpDownAction = 2;
		final static int BT_RepeatAction = 3;
	}
	/**
	 * The shape bits 4 and 5 lie above the ButtonType nibble, and every loader here ORs in
	 * BS_Circle.
	 */
	final static public class ButtonTypeShape
	{
		final static int BS_Circle = 32;
		final static int BS_Rect = 16;
	}
	
	/**
	 * Values sit in bits 8 to 15 of a button type, so (type >> 8) & 0xff recovers the action
	 * number: AP_SetNextPage is 8 << 8 = 0x800 and reads back as 8.
	 */
	final static public class  ActionPredefined
	{
		final static int AP_EmptyFunction = 0 << 8;
		final static int	AP_SelectPage0 = 1 << 8;
		final static int	AP_SelectPage1 = 2 << 8;
		final static int	AP_SelectPage2 = 3 << 8;
		final static int	AP_SelectPage3 = 4 << 8;
		final static int	AP_SelectPage4 = 5 << 8;
		final static int	AP_SelectBottomPage = 6 << 8;
		final static int AP_SelectTopPage = 7 << 8;
		final static int	AP_SetNextPage = 8 << 8;
		final static int	AP_SetPreviousPage = 9 << 8;
		final static int	AP_SetDefaultView = 10 << 8;
		final static int	AP_MouseModeNone = 11 << 8;
		final static int	AP_MouseModeLeft = 12 << 8;
		final static int	AP_MouseModeMiddle = 13 << 8;
		final static int	AP_MouseModeRight = 14 << 8;
		final static int	AP_MouseModeLR = 15 << 8;
		final static int	AP_MouseModeLMR = 16 << 8;
		final static int	AP_MouseMoveUp = 17 << 8;
		final static int	AP_MouseMoveDown = 18 << 8;
		final static int	AP_MouseMoveLeft = 19 << 8;
		final static int	AP_MouseMoveRight = 20 << 8;
		final static int	AP_MouseWheelDown = 21 << 8;
		final static int	AP_MouseWheelUp = 22 << 8;
		final static int	AP_ToggleKeyboard = 23 << 8;
		final static int	AP_PopupContextMenu = 24 << 8;
	};
	
	/**
	 * Ordinals follow declaration order, so inserting or moving a constant shifts the ordinal of
	 * every constant after it.
	 */
	public enum Galdenor_KeyCode
	{
		KeyCode_0, KeyCode_1, KeyCode_2, KeyCode_3, KeyCode_4, KeyCode_5,
		KeyCode_6, KeyCode_7, KeyCode_8, KeyCode_9,
		KeyCode_A, KeyCode_B, KeyCode_C, KeyCode_D, KeyCode_E,
		KeyCode_F, KeyCode_G, KeyCode_H, KeyCode_I,
		KeyCode_J, KeyCode_K, KeyCode_L, KeyCode_M,
		KeyCode_N, KeyCode_O, KeyCode_P, KeyCode_Q,
		KeyCode_R, KeyCode_S, KeyCode_T,
		KeyCode_U, KeyCode_V, KeyCode_W,
		KeyCode_X, KeyCode_Y, KeyCode_Z,
		KeyCode_Escape,
		KeyCode_F1, KeyCode_F2, KeyCode_F3, KeyCode_F4, KeyCode_F5, KeyCode_F6, 
		KeyCode_F7, KeyCode_F8, KeyCode_F9, KeyCode_F10, KeyCode_F11, KeyCode_F12,
		KeyCode_Tilde,
		KeyCode_Minus,
		KeyCode_Plus,
		KeyCode_BackSpace,
		KeyCode_Tab,
		KeyCode_OpenBracket,
		KeyCode_CloseBacket,
		KeyCode_Enter,
		KeyCode_CapLocks,
		KeyCode_DoubleDot,
		KeyCode_Apo,
		KeyCode_BackSlash,
		KeyCode_LeftShift,
		KeyCode_LessGreater,
		KeyCode_Comma,
		KeyCode_Period,
		KeyCode_Slash,
		KeyCode_RightShift,
		KeyCode_LeftControl,
		KeyCode_LeftAlt,
		KeyCode_Space,
		KeyCode_RightAlt,
		KeyCode_RightControl,
		KeyCode_PrintScreen,
		KeyCode_ScrollLock,
		KeyCode_Pause,
		KeyCode_Insert,
		KeyCode_Home,
		KeyCode_PageUp,
		KeyCode_Delete,
		KeyCode_End,
		KeyCode_PageDown,
		KeyCode_UpArrow,
		KeyCode_LeftArrow,
		KeyCode_DownArrow,
		KeyCode_RightArrow,
		KeyCode_NumLock,
		KeyCode_Divide,
		KeyCode_Multiply,
		KeyCode_Subtract,
		KeyCode_Add,
		KeyCode_Numpad0,
		KeyCode_Numpad1,
		KeyCode_Numpad2,
		KeyCode_Numpad3,
		KeyCode_Numpad4,
		KeyCode_Numpad5,
		KeyCode_Numpad6,
		KeyCode_Numpad7,
		KeyCode_Numpad8,
		KeyCode_Numpad9,
		KeyCode_Decimal,
		KeyCode_Shift,
		KeyCode_Control,
		KeyCode_Kanji,
		KeyCode_Kana,
		KeyCode_Junja,
		KeyCode_Final,
		KeyCode_Invalid0,
		KeyCode_Invalid1,
		KeyCode_Invalid2,
		KeyCode_Invalid3,
		KeyCode_Invalid4,
		KeyCode_Invalid5,
		KeyCode_Invalid6,
		KeyCode_Invalid7,
		KeyCode_Invalid8,
		KeyCode_Invalid9,
		KeyCode_Invalid10,
		KeyCode_MouseWheel,
		KeyCode_MouseMove,
		KeyCode_MouseLeft,
		KeyCode_MouseMiddle,
		KeyCode_MouseRight,
		KeyCode_MouseMoveLeft,
		KeyCode_MouseMoveMiddle,
		KeyCode_MouseMovRight,
		KeyCode_MouseAbsoluteMove,
		KeyCode_EMPTY
	};
}
