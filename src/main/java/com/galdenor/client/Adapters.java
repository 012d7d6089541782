/*
 * Supplies list and grid adapters that turn arrays of resource ids, bitmaps, shared settings and
 * process data into row views. Each adapter reports a count from its array or from a static
 * repository and returns null items. In getView each one either builds a new row or reuses the
 * recycled convertView, then fills it for the given position. Two adapters nest a custom View that
 * draws a page layout as circles, scaling coordinates stored in 4096ths of the view size, with
 * labels of mapped keys or actions when TemplatesPage.g_showMapping is set. Static state in
 * SettingsRepository, ButtonProperties and GaldenorActivityAds is only read here.
 */
package com.galdenor.client;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.galdenor.clientads.R;

public class Adapters
{
	/**
	 * Shows each text resource id as a row whose upper label marks which of the four selection
	 * slots in ButtonProperties.g_buttonSelected, if any, point at that row.
	 */
	public class ButtonPropertiesMultiSelectTextsAdapter
		extends BaseAdapter
	{
		private Context	m_context;
		private LayoutInflater	mInflater;
		
		/**
		 * String resource ids, one per row; the array length is the row count.
		 */
		private Integer [] m_textList;
		private boolean m_useDefaultSize;
		private int m_buttonWidth;
		private int m_buttonHeight;
		public ButtonPropertiesMultiSelectTextsAdapter(Context context, Integer [] buttonsList, boolean useDefaultSize, int buttonWidth, int buttonHeight) 
		{
			m_context = context;
			// The inflater is fetched once here and reused for every new row.
			mInflater = (LayoutInflater)m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			m_textList = buttonsList;
			m_useDefaultSize = useDefaultSize;
			m_buttonWidth = buttonWidth;
			m_buttonHeight = buttonHeight;
		}

		public int getCount() 
		{
			return m_textList.length;
		}


		public Object getItem(int position) 
		{
			return null;
		}
		
		public long getItemId(int position) 
		{
            return position;
        }
		
        public View getView(int position, View convertView, ViewGroup parent) 
        {
        	LinearLayout linear;
        	
        	// New rows are inflated from the multiselect layout and given their background and
        	// gravity once; a recycled row keeps that styling, so only per-position content is set
        	// below.
        	if (convertView == null) 
        	{
        		linear = (LinearLayout) mInflater.inflate(R.layout.multiselect, null);
        		
        		linear.setBackgroundResource(R.drawable.rectmenu2);
        		linear.setGravity(Gravity.CENTER);
        	}
        	else
        	{
        		linear = (LinearLayout)convertView;
        	}

        	TextView textSelected = (TextView)linear.findViewById(R.id.textViewSelected);
        	TextView textKey      = (TextView)linear.findViewById(R.id.textViewKey);
        	
        	// Unlike TextsAdapter, sizing is reapplied on every call, recycled rows included.
        	if (m_useDefaultSize)
        	{
        		textSelected.setWidth(m_buttonWidth);
        		textKey.setWidth(m_buttonWidth);
        		textKey.setHeight(m_buttonHeight);
        	}
    		textSelected.setGravity(Gravity.CENTER);
    		textKey.setGravity(Gravity.CENTER);
    		
            textSelected.setTextColor(Color.YELLOW);
            textKey.setText((int)(m_textList[position]));
            
            boolean foundMatchIdx = false;
            
            // g_buttonSelected stores 1-based row numbers per slot, so row p matches a slot
            // holding p+1; e.g. if slot 0 holds 3, row 2 shows "#1". When several slots hold the
            // same row, the label of the last matching slot is kept.
            for (int x = 0; x < 4; x++)
            {
            	if (position+1 == ButtonProperties.g_buttonSelected[x])
            	{
            		foundMatchIdx = true;
            		textSelected.setText("#"+Integer.toString(x + 1));
            	}
            }
            // Clearing is needed because a recycled row may still show a slot label from the row
            // it displayed before.
            if (!foundMatchIdx)
            {
            	textSelected.setText("");
            }
            
            return linear;
		}
		
	}
	
	/**
	 * Shows every bitmap in SettingsRepository.g_customButtons as a 100 by 100 cropped image cell.
	 */
	public class CustomButtonsAdapter
		extends BaseAdapter
	{
		private Context m_context;
		public CustomButtonsAdapter(Context context) 
		{
			m_context = context;
		}
		
		public int getCount() 
		{
			return SettingsRepository.g_customButtons.length;
		}
		
		public Object getItem(int position) 
		{
			return null;
		}
		
		public long getItemId(int position) 
		{
			return position;
		}
		
        public View getView(int position, View convertView, ViewGroup parent) 
        {
        	ImageView imageView;
        	if (convertView == null) 
        	{
        		imageView = new ImageView(m_context);
        		// AbsListView layout params are used because these cells are children of a list or
        		// grid view.
        		imageView.setLayoutParams(new AbsListView.LayoutParams(100, 100));
        		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        		imageView.setPadding(8, 8, 8, 8);
        	} 
        	else 
        	{
        		imageView = (ImageView) convertView;
        	}
       		// The bitmap is looked up on each call, so the cell shows whatever the shared array
       		// holds at that moment.
       		imageView.setImageBitmap(SettingsRepository.g_customButtons[position]);
        	
        	return imageView;
		}
	}
	
	/**
	 * Same cell setup as CustomButtonsAdapter, but the images come from drawable resource ids
	 * passed to the constructor.
	 */
	public class ImagesAdapter
		extends BaseAdapter
	{
		private Context	m_context;
		private Integer [] m_buttonsList;
		public ImagesAdapter(Context context, Integer [] buttonsList) 
		{
			m_context = context;
			m_buttonsList = buttonsList;
		}
		
		public int getCount() 
		{
			return m_buttonsList.length;
		}
		
		public Object getItem(int position) 
		{
			return null;
		}
		
		public long getItemId(int position) 
		{
			return position;
		}
		
        public View getView(int position, View convertView, ViewGroup parent) 
        {
        	ImageView imageView;
        	if (convertView == null) 
        	{
        		imageView = new ImageView(m_context);
        		imageView.setLayoutParams(new AbsListView.LayoutParams(100, 100));
        		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        		imageView.setPadding(8, 8, 8, 8);
        	} 
        	else 
        	{
        		imageView = (ImageView) convertView;
        	}
       		imageView.setImageResource(m_buttonsList[position]);
        	
        	return imageView;
		}
	}
	
	/**
	 * Rows pair an image with a title and a detail text taken from three parallel arrays at the
	 * same position; the count comes from the image array, so the other two must be at least as
	 * long.
	 */
	public class ImagesTextAdapter
		extends BaseAdapter
	{
		private Context	m_context;
		private LayoutInflater	mInflater;
		
		private Integer [] m_buttonsList;
		private Integer [] m_titleList;
		private Integer [] m_subTitleList;
		
		public ImagesTextAdapter(Context context, Integer [] buttonsList, Integer [] titleList, Integer [] subTitleList) 
		{
			m_context = context;
			m_buttonsList  = buttonsList;
			m_titleList    = titleList;
			m_subTitleList = subTitleList;
			mInflater = (LayoutInflater)m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		public int getCount() 
		{
			return m_buttonsList.length;
		}
		
		public Object getItem(int position) 
		{
			return null;
		}
		
		public long getItemId(int position) 
		{
			// Returns 0 for every row, where most adapters here return the position.
			return 0;
		}
		
        public View getView(int position, View convertView, ViewGroup parent) 
        {
        	LinearLayout linear;
        	
        	if (convertView == null) 
        	{
        		linear = (LinearLayout) mInflater.inflate(R.layout.controllersmenu, null);
        	}
        	else
        	{
        		linear = (LinearLayout)convertView;
        	}
        	
       		// Children are looked up on each call because a recycled row may have shown any
       		// position before.
       		ImageView image = (ImageView)linear.findViewById(R.id.img);
       		image.setImageResource(m_buttonsList[position]);
       		TextView title = (TextView) linear.findViewById(R.id.title);
       		TextView detail = (TextView) linear.findViewById(R.id.detail);
       		
       		title.setText(m_titleList[position]);
       		detail.setText(m_subTitleList[position]);
        	
        	return linear;
		}
	}
	
	/**
	 * Lists process titles read through GaldenorActivityAds as large centered text.
	 */
	public class LaunchTextsAdapter
		extends BaseAdapter
	{
		private Context m_context;
		private int m_index;
		
		/**
		 * An index of 0 selects the main process list; any higher value n selects custom list n-1,
		 * both for the count and for each title.
		 */
		public LaunchTextsAdapter(Context context, int index) 
		{
			m_context = context;
			m_index = index;
		}
		
		public int getCount() 
		{
			return (m_index == 0) ? GaldenorActivityAds.GetProcessListCount() : GaldenorActivityAds.GetCustomProcessListCount(m_index - 1);
		}
		
		public Object getItem(int position) 
		{
			return null;
		}
		
		public long getItemId(int position) 
		{
			return position;
		}
		
        public View getView(int position, View convertView, ViewGroup parent) 
        {
        	TextView textView;
        	if (convertView == null) 
        	{
        		// New cells get centered text at size 30 in scaled pixels; recycled cells keep
        		// those settings.
        		textView = new TextView(m_context);
        		textView.setGravity(Gravity.CENTER);
        		textView.setTextSize(30f);
        	}
        	else
        	{
        		textView = (TextView)convertView;
        	}
        	
        	// The called method fills this 50-byte buffer with a zero-terminated title.
        	byte [] title = new byte[50];
        	if (m_index == 0)
        	{
        		GaldenorActivityAds.GetProcessInfo(position, title);
        	}
        	else
        	{
        		GaldenorActivityAds.GetCustomProcessInfo(m_index - 1, position, title);
        	}
        	
        	StringBuilder strBuffer = new StringBuilder();
        	// Bytes are copied up to the first zero byte; masking with 0xff maps each byte to a
        	// char from 0 to 255, so a byte read as -23 becomes char 233.
        	for (int x = 0; title[x] != 0; x++)
        	{
        		strBuffer.append((char)(title[x] & 0xff));
        	}
        	
        	// Odd and even positions get two different translucent backgrounds, so neighbouring
        	// rows can be told apart.
        	textView.setBackgroundColor((position & 1) == 1 ? 0xC0202428 : 0xC0404448);
        	textView.setText(strBuffer.toString());
        	return textView;
        }
	}
	
	/**
	 * Displays templates stored as pairs of arrays in templateList: entry 2i holds the control
	 * records of template i and entry 2i+1 its button records.
	 */
	public class PageTemplateAdapter
		extends BaseAdapter 
	{
		private Context	m_context;
		private LayoutInflater	mInflater;
		private Integer [][] m_templateList;
		
		public PageTemplateAdapter(Context context, Integer [][] templateList) 
		{
			m_context = context;
			m_templateList = templateList;
			mInflater = (LayoutInflater)m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		public int getCount() 
		{
			// Each template uses two entries, so a list of 6 arrays yields 3 rows; with an odd
			// length the last entry is left out by the integer division.
			return m_templateList.length/2;
		}
		
		public Object getItem(int position) 
		{
			return null;
		}
		
		public long getItemId(int position) 
		{
			return position;
		}
		
        public View getView(int position, View convertView, ViewGroup parent) 
        {
        	LinearLayout linear;
        	
        	if (convertView == null) 
        	{
        		linear = (LinearLayout) mInflater.inflate(R.layout.templatepagesview, null);
       		
        		// Dynamically create two views in linear 
        		FrameLayout view = (FrameLayout)linear.findViewById(R.id.img);
        		
        		// The ids 2000 and 1000 set here are how later calls find these dynamically added
        		// children in a recycled row, so they must match the findViewById calls below.
        		TemplatePageView tplView = new TemplatePageView(m_context, this);
        		tplView.setId(2000);
        		view.addView(tplView);
        		
        		TextView text = new TextView(m_context);
        		text.setId(1000);
        		text.setTextColor(0x80FFFFFF);
        		text.setGravity(Gravity.CENTER_HORIZONTAL);
        		text.setTextSize(14f);
        		view.addView(text);
        	}
        	else
        	{
        		linear = (LinearLayout)convertView;
        	}
       		
       		TextView text = (TextView)linear.findViewById(1000);
       		text.setText("#"+Integer.toString(position + 1));
       		
       		TemplatePageView tplView = (TemplatePageView)linear.findViewById(2000);
       		// onDraw picks its arrays by this id, so it must be set on every bind, recycled rows
       		// included.
       		tplView.SetTemplateId(position);
       		
            return linear;
		}
		
		/**
		 * Draws a preview of one template from the owning adapter's list, choosing the pair of
		 * arrays by g_id.
		 */
		public class TemplatePageView
			extends View
		{
			private PageTemplateAdapter g_owner;
			private int       g_id;
			private Paint     g_circle;
			private Paint     g_circle2;
			private Paint     g_text;
			private Paint     g_text2;
			public TemplatePageView(Context context, PageTemplateAdapter owner) 
			{
				super(context);
				g_owner = owner;
				g_id = 0;
				g_circle = new Paint();
				g_circle.setColor(Color.WHITE);
				g_circle.setAlpha(64);
				
				g_circle2 = new Paint();
				g_circle2.setColor(Color.BLACK);
				g_circle2.setAlpha(128);
				
				g_text = new Paint();
				g_text.setStyle(Paint.Style.FILL);
				g_text.setColor(0xC0FFFF80);
				g_text.setTextSize(14f);
				
				g_text2 = new Paint();
				g_text2.setStyle(Paint.Style.FILL);
				g_text2.setColor(0xC0FFFF80);
				g_text2.setTextSize(12f);
				
				setBackgroundColor(0xFF081020);
			}
			
			public void SetTemplateId(int id)
			{
				g_id = id;
			}
			
			@Override
			protected void onDraw(Canvas canvas) 
			{
				super.onDraw(canvas);
				
				int _x;
				int _y;
				int _radius;
				int _minRadius;
				
				int width = getWidth();
				int height = getHeight();
				
				{
					// Template g_id occupies entries 2*g_id and 2*g_id+1, matching the pairing
					// used by getCount.
					Integer [] controls = g_owner.m_templateList[g_id*2];
					Integer [] buttons  = g_owner.m_templateList[g_id*2 + 1];
					
					// Each control record spans CONTROL_ARRAY_SIZE entries, with offsets 0 to 3
					// holding x, y, radius and the controller-type index used for the label; a
					// partial record at the end is skipped by the division.
					int len = controls.length / TemplatesPageRepository.CONTROL_ARRAY_SIZE;
					for (int x = 0; x < len; x++)
					{
						int ofs = x * TemplatesPageRepository.CONTROL_ARRAY_SIZE;
						
						// Values are in 4096ths of the view, computed as value*size>>12; e.g. x
						// 2048 on an 800-pixel-wide view gives 400. The radius scales by width
						// only, so circles stay round whatever the aspect ratio.
						_x = ( (controls[ofs] * width) >> 12 );
						_y = ( (controls[ofs + 1] * height) >> 12 );
						_radius = ( (controls[ofs + 2] * (width)) >> 12 );
						// The inner circle is the global default dead zone in twentieths of the
						// radius; e.g. a setting of 5 with radius 100 gives 25.
						_minRadius = ( SettingsRepository.g_defautLoadTemplateDeadZone * _radius) / 20;
						canvas.drawCircle(_x, _y, _radius, g_circle);
						canvas.drawCircle(_x, _y, _minRadius, g_circle2);
					
						if (TemplatesPage.g_showMapping == true)
						{
							Resources res = m_context.getResources();
							String text = res.getString(ButtonsRepository.g_controllersListTitleTemplate[controls[ofs + 3]]);
							canvas.drawText(text, _x - _radius, _y, g_text);
						}
					}
					
					// Button records span BUTTON_ARRAY_SIZE entries: offsets 0 and 1 hold the
					// top-left corner, 2 the diameter, 3 the key index and 4 the action value.
					len = buttons.length / TemplatesPageRepository.BUTTON_ARRAY_SIZE;
					for (int x = 0; x < len; x++)
					{
						int ofs = x * TemplatesPageRepository.BUTTON_ARRAY_SIZE;
						// center position ---
						_x = ( ((buttons[ofs + 0] + (buttons[ofs + 2] >> 1)) * width) >> 12 );
						// The centre is the corner plus half the size; e.g. x 1000 with size 400
						// gives 1200, which is 1200*512>>12 = 150 pixels on a 512-wide view.
						_y = ( ((buttons[ofs + 1] + (buttons[ofs + 2] >> 1)) * height) >> 12 );					
						_radius = ( ((buttons[ofs + 2] >> 1) * width) >> 12);
						canvas.drawCircle(_x, _y, _radius, g_circle);
						
						if (TemplatesPage.g_showMapping == true)
						{
							Resources res = m_context.getResources();
							String text;
							
							// A value of 0x100 or more at offset 4 together with key 0 selects an
							// action label, indexed by that value shifted right by 8, so 0x300
							// gives entry 3; otherwise the key index selects the label.
							if (buttons[ofs + 4] >= 0x100 && buttons[ofs + 3] == 0)
							{
								text = res.getString((int)(ButtonProperties.g_actionStringShortList[buttons[ofs + 4] >> 8]));
							}
							else
							{
								text = res.getString((int)(ButtonProperties.g_keyStringMappingList[buttons[ofs + 3]]));							
							}
							
							canvas.drawText(text, _x - 5, _y, g_text);
						}
					}
				}
				
			}
		}
		
	}
	
	/**
	 * Lists a fixed SERVERS_LIST_NBR server slots read from SettingsRepository.g_serversList,
	 * which must hold at least that many entries.
	 */
	public class ServersListAdapter
		extends BaseAdapter 
	{
		private Context	m_context;
		private LayoutInflater	mInflater;
		public ServersListAdapter(Context context) 
		{
			m_context = context;
			mInflater = (LayoutInflater)m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		public int getCount() 
		{
			return SettingsRepository.SERVERS_LIST_NBR;
		}
		
		public Object getItem(int position) 
		{
			return null;
		}
		
		public long getItemId(int position) 
		{
			return 0;
		}
		
        public View getView(int position, View convertView, ViewGroup parent) 
        {
        	TableLayout linear;
        	
        	if (convertView == null) 
        	{
        		linear = (TableLayout) mInflater.inflate(R.layout.serverinlist, null);
        	}
        	else
        	{
        		linear = (TableLayout)convertView;
        	}
        	
        	// The background is set on every bind, so a recycled row takes the colour for its new
        	// position's parity.
        	linear.setBackgroundColor((position & 1) == 1 ? 0xFF202428 : 0xFF000408);
        	
       		TextView serverName = (TextView)linear.findViewById(R.id.serverName);
       		TextView ipLocal = (TextView)linear.findViewById(R.id.localIP);
       		TextView ipInternet = (TextView)linear.findViewById(R.id.internetIP);
       		TextView galdenorId = (TextView)linear.findViewById(R.id.galdenorId);
       		
       		// Empty fields show a placeholder, the Unused string for the name and a dot for the
       		// other fields; addresses are shown as "address (port)".
       		if (SettingsRepository.g_serversList[position].m_serverName.length() != 0)
       		{
       			serverName.setText(SettingsRepository.g_serversList[position].m_serverName);
       		}
       		else
       		{
       			serverName.setText(R.string.Unused);
       		}
       		
       		if (SettingsRepository.g_serversList[position].m_galdenorId.length() != 0)
       		{
       			galdenorId.setText(SettingsRepository.g_serversList[position].m_galdenorId);
       		}
       		else
       		{
       			galdenorId.setText(".");
       		}
       		
       		
       		if (SettingsRepository.g_serversList[position].m_localIp.length() != 0)
       		{
       			ipLocal.setText(SettingsRepository.g_serversList[position].m_localIp+" ("+Integer.toString(SettingsRepository.g_serversList[position].m_localPort)+")");
       		}
       		else
       		{
       			ipLocal.setText(".");
       		}       		

       		if (SettingsRepository.g_serversList[position].m_internetIp.length() != 0)
       		{
       			ipInternet.setText(SettingsRepository.g_serversList[position].m_internetIp+" ("+Integer.toString(SettingsRepository.g_serversList[position].m_internetPort)+")");
       		}
       		else
       		{
       			ipInternet.setText(".");
       		}

        	return linear;
		}
	}
	
	/**
	 * Lists text resource ids as plain styled TextViews; fixed sizing is applied only when a view
	 * is first created, so recycled views keep their earlier size.
	 */
	public class TextsAdapter
		extends BaseAdapter 
	{
		private Context	m_context;
		
		private Integer [] m_textList;
		private boolean m_useDefaultSize;
		private int m_buttonWidth;
		private int m_buttonHeight;
		public TextsAdapter(Context context, Integer [] buttonsList, boolean useDefaultSize, int buttonWidth, int buttonHeight) 
		{
			m_context = context;
			m_textList = buttonsList;
			m_useDefaultSize = useDefaultSize;
			m_buttonWidth = buttonWidth;
			m_buttonHeight = buttonHeight;
		}
		
		public int getCount() 
		{
			return m_textList.length;
		}
		
		public Object getItem(int position) 
		{
			return null;
		}
		
		public long getItemId(int position) 
		{
			return position;
		}
		
        public View getView(int position, View convertView, ViewGroup parent) 
        {
        	TextView textView;
        	
        	if (convertView == null) 
        	{
        		textView = new TextView(m_context);
        		textView.setBackgroundResource(R.drawable.rectmenu);
        		textView.setGravity(Gravity.CENTER);
        		textView.setTextColor(Color.WHITE);
        		if (m_useDefaultSize)
        		{
        			textView.setWidth(m_buttonWidth);
        			textView.setHeight(m_buttonHeight);
        		}
        	}
        	else
        	{
        		textView = (TextView)convertView;
        	}
        	
            textView.setText((int)(m_textList[position]));
            return textView;
		}
	}
	
	/**
	 * Shows USER_TEMPLATES_NBR user pages from SettingsRepository.g_userPages, reusing the row
	 * layout and child ids of PageTemplateAdapter.
	 */
	public class YourTemplateAdapter
		extends BaseAdapter 
	{
		private Context	m_context;
		private   LayoutInflater	mInflater;
		
		
		public YourTemplateAdapter(Context context) 
		{
			m_context = context;
			mInflater = (LayoutInflater)m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		public int getCount() 
		{
			return SettingsRepository.USER_TEMPLATES_NBR;
		}
		
		public Object getItem(int position) 
		{
			return null;
		}
		
		public long getItemId(int position) 
		{
			return position;
		}
		
        public View getView(int position, View convertView, ViewGroup parent) 
        {
        	LinearLayout linear;
        	
        	if (convertView == null) 
        	{
        		linear = (LinearLayout) mInflater.inflate(R.layout.templatepagesview, null);
       		
        		// Dynamically create two views in linear 
        		FrameLayout view = (FrameLayout)linear.findViewById(R.id.img);
        		
        		YourTemplatePageView tplView = new YourTemplatePageView(m_context);
        		tplView.setId(2000);
        		view.addView(tplView);
        		
        		TextView text = new TextView(m_context);
        		text.setId(1000);
        		text.setTextColor(0x80FFFFFF);
        		text.setGravity(Gravity.CENTER_HORIZONTAL);
        		text.setTextSize(14f);
        		view.addView(text);
        	}
        	else
        	{
        		linear = (LinearLayout)convertView;
        	}
       		
       		TextView text = (TextView)linear.findViewById(1000);
       		// The label combines the 1-based slot number with the page's stored name, e.g. "#2: "
       		// followed by the name.
       		text.setText("#"+Integer.toString(position + 1)+": "+SettingsRepository.g_userPages[position].name);
       		
       		YourTemplatePageView tplView = (YourTemplatePageView)linear.findViewById(2000);
       		tplView.SetTemplateId(position);
       		
            return linear;
		}
		
		/**
		 * Draws a preview of user page g_id from its controller and button objects rather than
		 * from packed arrays.
		 */
		public class YourTemplatePageView
			extends View
		{
			private int    g_id = 0;
			private Paint  g_circle = new Paint();
			private Paint  g_circle2;
			private Paint  g_text;
			private Paint  g_text2;
			
			public YourTemplatePageView(Context context) 
			{
				super(context);
				
				g_circle.setColor(Color.WHITE);
				g_circle.setAlpha(64);
				
				g_circle2 = new Paint();
				g_circle2.setColor(Color.BLACK);
				g_circle2.setAlpha(128);
				
				g_text = new Paint();
				g_text.setStyle(Paint.Style.FILL);
				g_text.setColor(0xC0FFFF80);
				g_text.setTextSize(14f);
				
				g_text2 = new Paint();
				g_text2.setStyle(Paint.Style.FILL);
				g_text2.setColor(0xC0FFFF80);
				g_text2.setTextSize(12f);
				
				setBackgroundColor(0xFF081020);
			}
			
			public void SetTemplateId(int id)
			{
				g_id = id;
			}
			
			@Override
			protected void onDraw(Canvas canvas) 
			{
				super.onDraw(canvas);
				try
				{
					int _x;
					int _y;
					int _radius;
					int _minRadius;
				
					int width = getWidth();
					int height = getHeight();
				
					{
						// Draw Controllers Info
						for (int x = 0; x < UIControl.MAX_CIRCLE_CONTROL; x++)
						{
							SettingsRepository.UserPage.Controller currentController = SettingsRepository.g_userPages[g_id].controllers[x];
							
							// Every slot up to the UIControl maximum is read, and only enabled
							// ones are drawn.
							if (currentController.enable == true)
							{
								_x = ( (currentController.normalizedX * width) >> 12 );
								_y = ( (currentController.normalizedY * height) >> 12 );
								_radius = ( (currentController.normalizedRadius * (width)) >> 12 );
								// Each controller carries its own dead-zone index in twentieths of
								// the radius, where TemplatePageView uses the global default.
								_minRadius = ( currentController.normalizedMinRadiusIdx * _radius) / 20;
								canvas.drawCircle(_x, _y, _radius, g_circle);
								canvas.drawCircle(_x, _y, _minRadius, g_circle2);
							
								if (TemplatesPage.g_showMapping == true)
								{
									Resources res = m_context.getResources();
									String text = res.getString(ButtonsRepository.g_controllersListTitleTemplate[currentController.type]);
									canvas.drawText(text, _x - _radius, _y, g_text);
								}
							}
						}
						
						for (int x = 0; x < UIControl.MAX_BUTTON_CONTROL; x++)
						{
							SettingsRepository.UserPage.Button currentButton = SettingsRepository.g_userPages[g_id].buttons[x];
							if (currentButton.enable == true)
							{			
								// center position ---
								_x = ( ((currentButton.normalizedX + (currentButton.normalizedSize >> 1)) * width) >> 12 );
								_y = ( ((currentButton.normalizedY + (currentButton.normalizedSize >> 1)) * height) >> 12 );					
								_radius = ( ((currentButton.normalizedSize >> 1) * width) >> 12);
								canvas.drawCircle(_x, _y, _radius, g_circle);
								
								if (TemplatesPage.g_showMapping == true)
								{
									Resources res = m_context.getResources();
									String text;
									
									// As in TemplatePageView, a type of 0x100 or more with key 0
									// selects the action label at type>>8.
									if (currentButton.type >= 0x100 && currentButton.key == 0)
									{
										text = res.getString((int)(ButtonProperties.g_actionStringShortList[currentButton.type >> 8]));
									}
									else
									{
										// key packs up to four key indexes, one per byte: the low
										// byte indexes the mapping list directly, and each higher
										// nonzero byte stores its index plus one. E.g. key 0x0203
										// reads entries 3 and 1 and joins them with a plus.
										text = res.getString((int)(ButtonProperties.g_keyStringMappingList[currentButton.key & 0xFF]));							
										if ((currentButton.key & 0xFF00) != 0)
										{
											text += "+"+res.getString((int)(ButtonProperties.g_keyStringMappingList[((currentButton.key>>8) & 0xFF)-1]));
										}
										if ((currentButton.key & 0xFF0000) != 0)
										{
											text += "+"+res.getString((int)(ButtonProperties.g_keyStringMappingList[((currentButton.key>>16) & 0xFF)-1]));
										}
										if ((currentButton.key & 0xFF000000) != 0)
										{
											text += "+"+res.getString((int)(ButtonProperties.g_keyStringMappingList[((currentButton.key>>24) & 0xFF)-1]));
										}
										
									}
									
									// Button labels start 5 pixels left of the centre, while
									// controller labels start at the circle's left edge.
									canvas.drawText(text, _x - 5, _y, g_text);
								}
							}
						}
					}
				}
				catch (Exception e)
				{
					
				}
				
			}
		}
		
	}
	
}
