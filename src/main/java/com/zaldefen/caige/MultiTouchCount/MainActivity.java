/*
 * Shows the full-screen main screen with no title bar and registers itself with MyApplication when
 * created. It also starts push messages and a sprite ad through the ad manager, and releases the
 * ad manager's resources when destroyed. Back, home, menu and search key codes all open one exit
 * dialog. Its positive button calls MyApplication's exit; only the back key is consumed here.
 */
package com.zaldefen.caige.MultiTouchCount;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.kuguo.ad.KuguoAdsManager;

public class MainActivity extends Activity {
	/** 上下文 */
	private Context mContext;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        // requestWindowFeature must run before setContentView below, or the platform throws
        // instead of hiding the title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main);
        mContext = this;
        showKuguoPush();//酷果推送
        showKuguoKuzai();//酷果小精灵轮养广告
     
    }
    protected void confirmExit() {
    	 AlertDialog.Builder builder = new AlertDialog.Builder(this);  
         // The dialog is not cancelable, so the back key cannot dismiss it; it closes only through
         // one of its two buttons.
         builder.setCancelable(false);  
         builder.setIcon(R.drawable.icon);  
         builder.setMessage("即将进入屏幕触点测试,确实要退出本软件吗?");  
         builder.setTitle("提示");  
         builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {  
             public void onClick(DialogInterface dialog, int id) {  
                 // 把整个应用都退掉了    
            	 MyApplication.getInstance().exit();
             }  
         });  
         builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {  
             public void onClick(DialogInterface dialog, int id) {  
                 dialog.cancel();  
             }  
         });  
         AlertDialog alert = builder.create();  
         alert.show(); 
    }
    @Override    
    public boolean onKeyDown(int keyCode, KeyEvent event) {    
        //返回键    
        if (keyCode == KeyEvent.KEYCODE_BACK) {  
        	 confirmExit();
        	 // Returning true consumes back, so the default handling never finishes the activity;
        	 // leaving happens only through the dialog.
        	 return true;
        }  
        //Home键  
        if (keyCode == KeyEvent.KEYCODE_HOME) {  
        	
        	confirmExit();
        }  
        //menu键
        if (keyCode == KeyEvent.KEYCODE_MENU) {  
        	
        	confirmExit();
        } 
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {  
        	confirmExit();
        } 
        // Home, menu and search reach this line after the dialog is shown, so their default
        // handling still runs.
        return super.onKeyDown(keyCode, event);    
    }  
    
    /**
     * 酷果推送广告
     */
    private void showKuguoPush(){
    	KuguoAdsManager.getInstance().receivePushMessage(getApplicationContext(), true);
    }
   /**
    * 酷果小精灵轮养广告
    */
   private void showKuguoKuzai(){
	   KuguoAdsManager.getInstance().showKuguoSprite(getApplicationContext(), 0);
   }
	/**
	 * 程序退出时调用此方法
	 */
	protected void onDestroy() {
		super.onDestroy();
		// SDK回收，清空废置资源，以防内存泄露。
		KuguoAdsManager.getInstance().recycle(this);
		
	}
}
