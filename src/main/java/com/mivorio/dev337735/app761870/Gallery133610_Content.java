/*
 * Shows the gallery's bundled asset photos in a swipeable pager, with a title and caption on each
 * page, and lets the user toggle captions, share the current photo or set it as wallpaper. Pages
 * come from three parallel string arrays: the file array sets the page count, and each fragment is
 * given its entries from all three. The adapter keeps weak references to live fragments by
 * position, so a caption toggle can reach pages that already exist. Setting a wallpaper runs
 * ensureStoragePermission, then onRequestPermissionsResult if a request was needed, then
 * applyWallpaper. That copies the asset to public storage with exportPhoto and hands the media
 * store URI to a "Set as" chooser, or falls back to WallpaperManager. wallpaperSetPending links
 * that direct set to the broadcast receiver, which shows the success toast.
 */
package com.mivorio.dev337735.app761870;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery133610_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Caption visibility used when there is no saved state; when false, onCreateOptionsMenu also
	 * removes the captions toggle.
	 */
	private static final boolean captionsDefault = true; 
	
	/**
	 * Static, so every instance of this activity shares it; here it is only used for the license
	 * check.
	 */
	private static ActivityHelper activityHelper = new ActivityHelper();
	
	int pendingIndex = -1;
	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager viewPager;
	
	/**
	 * When true, onCreate opens the page given by the "index_position" intent extra instead of
	 * page 0.
	 */
	private boolean useIntentIndex = true;
	
	/**
	 * Worked out once when the activity is constructed; it controls the wallpaper menu item, the
	 * context menu item and applyWallpaper.
	 */
	private boolean wallpaperEnabled = !DeviceUtils.isWallpaperRestricted();
	private boolean shareEnabled = true;
	
	/**
	 * Set to 2 in ensureStoragePermission, but onRequestPermissionsResult and the direct request
	 * both use the literal 2, so all three must stay equal.
	 */
	private int permissionRequestCode;
	
	private final BroadcastReceiver wallpaperReceiver = new WallpaperResultReceiver();
	/**
	 * True only between a direct WallpaperManager.setStream call and the next wallpaper-changed
	 * broadcast; an IOException also clears it.
	 */
	private boolean wallpaperSetPending = false;
	
	private boolean captionsVisible = captionsDefault;
	
	/**
	 * Fetched in onCreate before the adapter exists, and handed to every fragment that getItem
	 * builds.
	 */
	private AdManager bitmapCache = null;
	
	/**
	 * Registered for ACTION_WALLPAPER_CHANGED in onCreate and unregistered in onDestroy; it shows
	 * the toast only when this activity started the change.
	 */
	private final class WallpaperResultReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			if(wallpaperSetPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperSetPending = false;
			}
		}
	}
	
	/**
	 * Builds one PhotoViewerFragment per entry in the photo file array, and records which fragment
	 * currently sits at each position.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
	{
		/**
		 * Cleared references are left in the map, not removed, so a lookup can return a reference
		 * whose get() yields null.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
		
		public PhotoPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public final Fragment getItem(int index) 
		{
			// Returns null if resources are unavailable; index must be valid for all three arrays,
			// which are read as parallel lists.
			PhotoViewerFragment frag = null;
			
			Resources r = getResources();
			
			if(r != null)
			{
				// Look up the asset names required by the fragment
	        	String[] filePaths = r.getStringArray(R.array.Gallery133610_photo_files);
	        	String[] titles = r.getStringArray(R.array.Gallery133610_photo_titles);
	        	String[] captions = r.getStringArray(R.array.Gallery133610_photo_captions);
	        	
	        	if(filePaths != null && titles != null && captions != null)
	        	{
	        		// For index 2 the fragment gets the prefixed path of filePaths[2], plus
	        		// titles[2] and captions[2]; captionsVisible is read now, so a rebuilt page
	        		// picks up the current toggle state.
	        		frag = PhotoViewerFragment.newInstance("Gallery133610/gallery_761870_337735_133610/"+filePaths[index], titles[index], captions[index], captionsVisible, bitmapCache);
	        	}
			}
			return frag;
		}

		@Override
		public final int getCount()
		{
        	// The count is the length of the file array alone, so the title and caption arrays
        	// must be at least as long.
        	Resources r = getResources();
			
			// Look up the number of assets needed
	        String[] files = r.getStringArray(R.array.Gallery133610_photo_files);
        	
			return files.length;
		}
		
		@Override
		public final Object instantiateItem(ViewGroup container, int position)
		{
			// Get the fragment from the super class
            Object fragment = super.instantiateItem(container, position);
            
            if(fragment != null)
            {
	            // Get a reference to the fragment
	            PhotoViewerFragment frag = (PhotoViewerFragment)fragment;
	            
	            // Clearing the previous reference before replacing it means nothing keeps an old
	            // fragment for a re-created position.
	            WeakReference<Fragment> ref = fragmentRefs.get(position);
	    		
	    		// Make sure we clear the old reference in the case we're re-instating
	    		if(ref != null)
	    		{
	    			ref.clear();
	    		}
	    		
	    		// Put the latest reference back into our map
	            fragmentRefs.put(position, new WeakReference<Fragment>(frag));
            }
            
            return fragment;
        }
		
		@Override
		public final void destroyItem(ViewGroup container, int position,
				Object object) {
			super.destroyItem(container, position, object);
			
			// The key stays in the map after destruction; the caption toggle skips it because
			// get() then returns null.
			WeakReference<Fragment> ref = fragmentRefs.get(position);
			if(ref != null)
			{
				ref.clear();
			}
		}
	}
	
	@Override
	protected final int getDetailStyle()
	{
		// Maps the two unpinned detail styles to their pinned forms and leaves every other style
		// unchanged.
		int style = super.getDetailStyle();
		
		if(style == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
		{
			style = R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		else if(style == R.style.DetailOverrides_UnpinnedNoImage)
		{
			style = R.style.DetailOverrides_PinnedNoImage;
		}
		
		return style;
	}
	
	@Override
	protected final String getScreenName() {
		return "Photo";
	}

	@Override
	protected final String getScreenTitle()
	{
		return getString(R.string.Gallery133610_activity_title);
	}
	
	@Override
	protected final boolean showBackButton()
	{
		return true;
	}
	
	@Override 
	protected final void initContentView()
	{
		setContentView(R.layout.photo_main);
	}
	
	@Override
	public final String[] getActivityClassNames()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	
	@Override
	protected final boolean checkLicense()
	{
		// The shared helper does the check, with "none" passed as its second argument.
		return activityHelper.verifyLicense(this, "none");
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		// Missing keys default to true; onCreate reads the same "CaptionState" key that
		// onSaveInstanceState writes.
		if(savedInstanceState != null)
		{
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		
		super.onRestoreInstanceState(savedInstanceState);
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	
    	setScreenTitle(R.string.Gallery133610_activity_title);

		if(savedInstanceState != null)
		{
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		else
		{
			// With no saved bundle, each new launch starts from the constant default.
			captionsVisible = captionsDefault;
		}
		
		// The bitmap cache must exist before the adapter builds fragments, since each fragment is
		// given it.
		bitmapCache = AdManager.getInstance(this);
        
        // Registered before any wallpaper can be set, so the receiver can catch the broadcast from
        // a direct set.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        
        registerReceiver(wallpaperReceiver, intentFilter);
        
    	pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
    	
        viewPager = findViewById(R.id.pager);
        
        // Turns 16dp into pixels for the current screen; at density 2.0 that is 32, and the cast
        // drops any fraction.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        
        viewPager.setPageMargin(margin);
        
        viewPager.setAdapter(pagerAdapter);
        
        // Page changes and scrolls call back into onPageSelected and onPageScrolled, which keep
        // captions in step.
        viewPager.setOnPageChangeListener(this);

        if(useIntentIndex)
        {
			// If the requested fragment is known already then skip the one that would be displayed by default and go
			// to the requested one now
	    	int pageIndex = -1;
	    	Bundle b = getIntent().getExtras();
	    	if(b != null)
	    	{
	    		// A missing extra gives -1, which leaves the pager on its default first page.
	    		pageIndex = b.getInt("index_position", -1);
	    	}
	    	
	    	if(pageIndex != -1)
	    	{
	    		// false jumps straight to the page, so the pages in between are never animated
	    		// through.
	    		viewPager.setCurrentItem(pageIndex, false);
	    	}
        }
    	
    	final LinearLayout adLayout = findViewById(R.id.contentAdLayout);
    	AdBanner.show(this, adLayout, AdConfig.AdPosition.CONTENT);
    }
    
	private void ensureStoragePermission()
	{
		// Permission already granted goes straight to applyWallpaper on the current page.
		// Otherwise the result arrives later in onRequestPermissionsResult, which repeats that
		// call.
		permissionRequestCode = 2;
		
		if(android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
		{
			// If the user has denied before, a dialog explains why first; only its OK button sends
			// the request, and Cancel does nothing.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
			{
				String msg = getString(R.string.file_save_permission_request);
				DialogInterface.OnClickListener listener =  new DialogInterface.OnClickListener()
				{
					@Override
					public final void onClick(DialogInterface dialog, int buttonId) 
	                {
	                    switch (buttonId) 
	                    {
	                    case DialogInterface.BUTTON_POSITIVE:
	                    	ActivityCompat.requestPermissions(Gallery133610_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
	                    	break;
	                    default:
	                    	break;
	                    }
	                }
				}; 
				
				new android.support.v7.app.AlertDialog.Builder(this).setMessage(msg).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
			}
			else
			{
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
			}
		}
		else
		{
			applyWallpaper(viewPager.getCurrentItem());
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch(requestCode)
		{
			case 2:
				// The grant array can be empty if the request was interrupted, so its length is
				// checked; a denial does nothing.
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					applyWallpaper(viewPager.getCurrentItem());
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    { 
		// Inflate the menu; this adds items to the action bar if it is present.
    	getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
      
    	if(menu != null)
    	{
    		if(!captionsDefault)
    		{
    			menu.removeItem(R.id.captions);
    		}
    		
	    	if(!wallpaperEnabled)
	    	{
	    		menu.removeItem(R.id.set_as_wallpaper);
	    	}
    	}
    	
    	// Share is added in code rather than from the menu resource, and is always shown in the
    	// action bar with a share icon.
    	if(shareEnabled)
    	{
    		MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
    		if(shareItem != null)
    		{
    			shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	    		
	    		{
	    			if(shareItem != null)
	    			{
	    				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	    				shareItem.setIcon(R.drawable.ic_share_black_24dp);
	    			}
	    		}
    		}
    	}
    	
    	return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
    	int itemId = item.getItemId();
    	
    	boolean used = true;
    	
    	switch(itemId)
    	{
    		case R.id.captions:
    			// The current page animates its change; other live pages switch without animation.
    			captionsVisible = !captionsVisible;
    			int currentItem = viewPager.getCurrentItem();
    			
    			setFragmentCaptions(currentItem, captionsVisible, true);
    			
    			// Update other fragments
    			for(int i=0; i<pagerAdapter.getCount(); i++)
    			{
    				// Resolve the reference to the fragment
    				WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
    				PhotoViewerFragment frg = null;
    				if(ref != null)
    				{
    					frg = (PhotoViewerFragment)ref.get();
    				}
    				
    				if(i != currentItem && frg != null)
    				{
	    				frg.setCaptionVisible(captionsVisible, false);
    				}
    			}
    			break;
    		case R.id.share:
	    		{
	    			// Opens a chooser that sends the current page's photo through the file asset
	    			// content provider.
	    			startActivity(createShareIntent(viewPager.getCurrentItem()));
	    		}
	    		break;
    		case R.id.set_as_wallpaper:
	    		{
	    			// Permission is checked first; the wallpaper is applied either right away or
	    			// after the permission result.
	    			ensureStoragePermission();
	    		}
    			break;
    		default:
    			used = super.onOptionsItemSelected(item);
    			break;
    	}
    	
    	return used;
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);
        
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        
        if(wallpaperEnabled)
        {
        	// Context items are told apart by group id, not item id: group 1 is wallpaper and
        	// group 3 is share, both with item id 0.
        	menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if(shareEnabled)
        {
        	menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
        
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
    	int index = viewPager.getCurrentItem();
    	
    	boolean used = false;
    	
    	// Any index other than -1 is handled by group; group 2 is consumed without action.
    	if(index != -1)
    	{
	    	switch(item.getGroupId())
	        {
	        	case 1:
		        	if(wallpaperEnabled)
		        	{
		        		ensureStoragePermission();
		        	}
		        	used = true;
	        		break;
	        	case 2:
	        		used = true;
	        		break;
		        case 3:
		        	if(shareEnabled)
		        	{
		        		Intent i = createShareIntent(index);
		        		if(i != null)
		        		{
		        			startActivity(i);
		        		}
		        	}
		            used = true;
		            break;
		       default:
		            used = super.onContextItemSelected(item);
		            break;
	        }
    	}
    	else
    	{
    		used = super.onContextItemSelected(item);
    	}
        return used;
    }
    
    @Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		if(outState != null)
		{
			// Saved under the key that onCreate and onRestoreInstanceState read back.
			outState.putBoolean("CaptionState", captionsVisible);
		}
	}

    @Override
    public void onDestroy()
    {
    	super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }
	
	/**
	 * On Gingerbread or later, or when a "Set as" activity exists, the photo is exported, matched
	 * to a media store URI and offered to an ACTION_ATTACH_DATA chooser. If no activity handles
	 * that, an alternate picker or WallpaperManager is used. On other builds the asset stream goes
	 * straight to WallpaperManager.
	 */
	private void applyWallpaper(int index)
	{
		if(wallpaperEnabled)
		{
			if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD || IntentHelper.hasSetAsActivity())
			{
				if(wallpaperEnabled)
				{
					String filePath = getPhotoPath(index);
					if(filePath != "")
					{
						// With asWallpaper true, the copy is named wallpaper plus the source
						// extension, for example wallpaper.jpg, then wallpaper1.jpg on the next
						// export.
						Uri resourceUri = exportPhoto(index, wallpaperEnabled);
						
						Uri actualUri = null;
						
						// Create an instance of the MediaStore so that it can be interrogated
						ContentResolver cr = getContentResolver();
						
						// exportPhoto may return null, for example when no target name can be
						// made; nothing here checks for that.
						File f = new File(resourceUri.getPath());
						
						String absPath = f.getAbsolutePath();
						
						// See if the file already exists
						Cursor c = cr.query(Media.EXTERNAL_CONTENT_URI, new String[]{Media._ID}, Media.DATA+"=? ", new String[]{absPath}, null);
		
						if(c != null && c.moveToFirst())
						{
							// If the file is already in the media store use its URI
							int id = c.getInt(c.getColumnIndex(Media._ID));
							// A row with id 42 gives the images media URI with /42 appended.
							actualUri = Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						}
						else
						{
							// If the file isn't in the media store add it and use its URI
							if(f.exists())
							{
								ContentValues values = new ContentValues();
								values.put(Media.DATA, absPath);
								actualUri = cr.insert(Media.EXTERNAL_CONTENT_URI, values);
							}
						}
						// Closed after both branches, since the insert branch still holds the
						// cursor.
						if(c != null)
						{
							c.close();
						}
						
						if(actualUri != null)
						{
							// Initiate the intent to launch the set as picker
							Intent setIntent = new Intent(Intent.ACTION_ATTACH_DATA);
							
							setIntent.setDataAndType(actualUri, "image/*");
							setIntent.putExtra("mimeType", "image/*");
							// These flags let the chosen app read the content URI without its own
							// storage permission.
							setIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							
							// Launch the set as picker
							Intent chooserIntent = Intent.createChooser(setIntent, getString(R.string.set_as_chooser_title));
							// NEW_TASK starts the chooser in a new task.
							chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							
							// Fire an analytics event in case the user then launches the "Set as" activity
							AnalyticsLogger.logEvent("Photo", "Set picture as", filePath);
							AnalyticsLogger.logEvent("Photo", "Set picture as");
							
							try
							{
								// Start the "Set as" picker activity
								startActivity(chooserIntent);
							} 
							catch (ActivityNotFoundException e) 
							{
								if(IntentHelper.hasAlternateWallpaperPicker())
								{
									IntentHelper.startAlternateWallpaperPicker(this);
								}
								else
								{
									try
									{
										if(filePath != "")
										{
											try (InputStream imageStream = getResources().getAssets().open(filePath))
											{
												// The flag is set before setStream, so the receiver
												// sees it when the change broadcast arrives.
												wallpaperSetPending = true;
												
												WallpaperManager manager = WallpaperManager.getInstance(this);

												// WallpaperManager reads the whole stream, and
												// try-with-resources closes the asset afterwards.
												manager.setStream(imageStream);
												
												AnalyticsLogger.logEvent("Photo", "Set as wallpaper", filePath);
												AnalyticsLogger.logEvent("Photo", "Set as wallpaper");
											}
											catch (IOException e1)
											{
												// Clearing the flag here stops a later, unrelated
												// wallpaper change from showing the success toast.
												wallpaperSetPending = false;
												
												// Failed to set the wallpaper
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									}
									catch(NullPointerException npe)
									{
										
									}
								}
							}
						}
					}
				}
			}
			else
			{
				// This path uses the asset directly, with no copy to storage and no media store
				// entry.
				String filePath = getPhotoPath(index);
				if(filePath != "")
				{
					try (InputStream imageStream = getResources().getAssets().open(filePath))
					{
						wallpaperSetPending = true;
						
						WallpaperManager manager = WallpaperManager.getInstance(this);

						manager.setStream(imageStream);
						
						AnalyticsLogger.logEvent("Photo", "Set as wallpaper", filePath);
						AnalyticsLogger.logEvent("Photo", "Set as wallpaper");
					}
					catch (IOException e)
					{
						wallpaperSetPending = false;
						
						// Failed to set the wallpaper
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}
	
	/**
	 * Returns "" when index is out of range or the array entry is empty; otherwise it returns the
	 * asset path under the gallery folder. For entry "a.jpg" that is
	 * "Gallery133610/gallery_761870_337735_133610/a.jpg", the same prefix getItem uses, so the two
	 * must stay in sync.
	 */
	private String getPhotoPath(int index)
	{
		String filePath = "";
		
    	Resources r = getResources();
    	
    	String[] fileNames = r.getStringArray(R.array.Gallery133610_photo_files);
    		
    	if(index >= 0 && index < fileNames.length)
    	{
    		if(!"".equals(fileNames[index]))
    		{
    			filePath = "Gallery133610/gallery_761870_337735_133610/" + fileNames[index];
    		}
    	}
		
		return filePath;
	}
	
	/**
	 * Returns null when sharing is off or the page has no path; otherwise it returns a chooser
	 * around ACTION_SEND. The MIME type is always image/jpeg, whatever the file's extension.
	 */
	private Intent createShareIntent(int index) 
	{
		Intent shareIntent = null;
		
		if(shareEnabled)
        {
			Intent contentIntent = null;
			
			if(shareEnabled)
			{
				contentIntent = new Intent(Intent.ACTION_SEND);
				contentIntent.setType("image/jpeg");
				
				String filePath = getPhotoPath(index);
				if(filePath != "")
				{
			        // The stream URI is the provider authority followed by the asset path, which
			        // the app's FileAssetProvider serves from its assets.
			        contentIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev337735.app761870.provider.FileAssetProvider/"+filePath));
				}
				else
				{
					contentIntent = null;
				}
			}
			
	    	if(contentIntent != null)
	    	{
	    		shareIntent = Intent.createChooser(contentIntent, getString(R.string.share_using));
	    	}
        }
    	
        return shareIntent;
    }
	
	@Override
	public final void onPageSelected(int position)
	{
		// Clears the pager's image view reference on every page change, before the new page's
		// captions are set.
		viewPager.imageViewRef = null;
		
		setFragmentCaptions(position, captionsVisible, false);
	}

	@Override
	public final void onPageScrollStateChanged(int position) 
	{
		
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		// While scrolling, position is the left page and position+1 is the page coming in, so both
		// show the current state before they settle; on the last page position+1 is out of range
		// and ignored.
		setFragmentCaptions(position, captionsVisible, false);
		setFragmentCaptions(position+1, captionsVisible, false);
	}
	
	private void setFragmentCaptions(int index, boolean captionVisible, boolean animated)
	{
		PhotoViewerFragment fragment = null;
		
		// This range check stops position+1 from building a page past the end.
		if(index >= 0 && index < pagerAdapter.getCount())
		{
			// instantiateItem can create the fragment if it does not exist yet, not just look it
			// up.
			fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(this.viewPager, index);
		}
		
		if(fragment != null)
		{
			fragment.setCaptionVisible(captionVisible, animated);
		}
	}
	
	private Uri exportPhoto(int index, boolean asWallpaper)
	{
		String filePath = getPhotoPath(index);
		
		if(filePath != "")
		{
			Uri inUri = Uri.parse(filePath);
			
			if(inUri != null)
			{
				String inFileName = inUri.getLastPathSegment();
				
				// Compute the extension of the supplied file
				String sourceExtension = inFileName != null && inFileName.contains(".") ? inFileName.substring(inFileName.lastIndexOf(".")) : ".jpg";
				
				String destFileName = null;
				String destFileNamePrefix = null;
				String destFileNameExtension = null;
				
				if(asWallpaper)
				{
					if(inFileName != null && !"".equals(inFileName))
					{
						destFileNameExtension = inFileName.contains(".") ? inFileName.substring(inFileName.lastIndexOf(".")) : ".jpg";
						// If the file has a valid name use that
						destFileNamePrefix = "wallpaper";
					}
					else
					{
						// If the file has no/invalid name use default names
						destFileNamePrefix = "wallpaper";
						destFileNameExtension = ".jpg";
					}
				}
				else
				{
					if(inFileName != null && !"".equals(inFileName))
					{
						// If the file has a valid name use that
						destFileNamePrefix = inFileName;
						// For non-wallpaper exports the whole last segment becomes the prefix,
						// with sourceExtension added after it.
						destFileNameExtension = sourceExtension;
					}
					else
					{
						// If the file has no/invalid name use default names
						destFileNamePrefix = "image";
						destFileNameExtension = ".jpg";
					}
				}
				
				File destFolder = null;
				File destFile = null;
				
				// From Froyo on, the public Pictures directory comes from the platform API; older
				// builds build the same path by hand.
				if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
				{
					destFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator+"MELIODAS WALLPAPER");
				}
				else
				{
					destFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "MELIODAS WALLPAPER");
				}
				
				if(!destFolder.exists())
				{
					destFolder.mkdirs();
				}
				
				if(destFolder != null)
				{
					String destFolderPath = destFolder.getAbsolutePath();
					
					if(destFolderPath != null)
					{
						// Picks the first free name in that folder by adding a counter before the
						// extension.
						destFileName = uniqueFileUri(destFolderPath, destFileNamePrefix, destFileNameExtension);
					}
				}
				
				Uri outUri = null;
				
				if(destFileName != null)
				{
					// Compute the file URI
					outUri = Uri.parse(destFileName);
					
					if(outUri != null)
					{
						// Extract the file path from it
						destFile = new File(outUri.getPath());
					}
				}
				
				if(destFile != null)
				{
					try
					{
						// Copy the asset from the APK to the device
						copyAsset(getResources().getAssets().openFd(filePath), destFile);
						// Asks the media scanner to index the new copy so it shows in gallery apps
						// and can be found in the media store.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outUri));
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
				
				return outUri;
			}
		}
		
		return null;
	}
	
    private static String uniqueFileUri(String folderPath, String prefix, String extension)
    {
        // Create a file object with the supplied params
        File file = new File(folderPath, prefix + extension);
        
        // Counter for adding a number/suffix to the filename if it already exists
        int counter = 0;
        while (file.exists()) 
        {
            counter++;
            file = new File(folderPath, prefix + counter + extension);
        }
        
        return "file://"+folderPath + File.separator + file.getName();
    }
    
    /**
     * Streams the asset into targetFile in 8 KB chunks; any IOException is printed and rethrown to
     * the caller after the streams are closed.
     */
    private static void copyAsset(AssetFileDescriptor descriptor, File targetFile)
    	throws IOException
    {
    	InputStream in = null;
    	OutputStream out = null;
		try 
		{
			in = new BufferedInputStream(descriptor.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(targetFile));

			byte[] buffer = new byte[8192];
			int count;
			// read returns -1 at end of stream; count can be less than the buffer size, so only
			// count bytes are written.
			while ((count = in.read(buffer)) != -1) 
			{
				out.write(buffer, 0, count);
			}
		} 
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		} 
		finally 
		{
			// Closing the output flushes its buffer, so the file is only complete once out.close()
			// returns.
			try 
			{
				if(in != null)
				{
					in.close();
				}
				if(out != null)
				{
					out.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
    }
}
