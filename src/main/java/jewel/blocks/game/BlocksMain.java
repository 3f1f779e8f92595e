/*
 * Forwards the activity's lifecycle callbacks, key releases, activity results, back presses and
 * focus changes to one JewelBlocks object, which is created with the activity and handed the
 * activity in onCreate. Most overrides call super first so Cocos2dxActivity's own handling is done
 * before JewelBlocks runs; onKeyUp asks JewelBlocks first, and onBackPressed skips super.
 */
package jewel.blocks.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import net.quadetra.jewelblocks.JewelBlocks;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity. It forwards its creation, lifecycle and input to JewelBlocks.
 */
public class BlocksMain extends Cocos2dxActivity 
{
	/**
	 * Built when the activity is constructed, before onCreate, so it exists for every callback
	 * below; it learns the activity only through onCreate(this).
	 */
	private JewelBlocks jewelBlocks_ 		= 	new JewelBlocks();

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so Cocos2dxActivity's own setup is finished when JewelBlocks
		// receives the activity.
		jewelBlocks_.onCreate(this);
	}

	@Override
	protected void onStart() 
	{
		super.onStart();
		jewelBlocks_.onStart();
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		jewelBlocks_.onResume();
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		jewelBlocks_.onPause();
	}

	@Override
	protected void onStop() 
	{
		super.onStop();
		jewelBlocks_.onStop();
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		jewelBlocks_.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) 
	{
		// Short-circuit: super.onKeyUp runs only when JewelBlocks returns false, so a key
		// JewelBlocks consumes never reaches the default handling.
		return jewelBlocks_.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		jewelBlocks_.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The game's native code handles the back key, so super, which would finish the activity, is
	 * not called.
	 */
	@Override
	public void onBackPressed() 
	{
		jewelBlocks_.onBackPressed();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) 
	{
		super.onWindowFocusChanged(hasFocus);
		jewelBlocks_.onWindowFocusChanged(hasFocus);
	}
}
