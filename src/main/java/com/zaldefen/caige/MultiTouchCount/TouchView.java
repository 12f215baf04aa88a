/*
 * Runs a multi-touch test on a SurfaceView. Each touch event repaints a background, then draws a
 * numbered ring at every active pointer, up to ten, coloured by pointer id. pointCount holds the
 * largest number of simultaneous pointers seen, and a private file is rewritten with it whenever
 * it grows. On ACTION_UP the file is read back and its number is drawn centred over a second
 * background. surfaceChanged stores the surface size and a scale factor that sizes the rings and
 * text, and paints a first background. All drawing happens synchronously in the callbacks by
 * locking the holder's canvas.
 */
package com.zaldefen.caige.MultiTouchCount;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * 程序屏幕触点测试类
 */
public class TouchView extends SurfaceView implements SurfaceHolder.Callback{
	/** 最大支持十点 触控 */
    private static final int MAX_TOUCHPOINTS = 10;
    /** 上下文 */
    private Context myContext;
    /** 记录最大触摸数量 */
    private int pointCount = 0;
    /** 用于描画触点数用 */
    private Paint textPaint = new Paint();
    /** 画笔数组 */
    private Paint[] touchPaints = new Paint[MAX_TOUCHPOINTS];
    /** 各手指的轨迹颜色 */
    private int[] colors = new int[MAX_TOUCHPOINTS];
    /** 屏幕的宽度 */
    private int width;
    /** 屏幕的高度 */
    private int height;
    /** 屏幕的放大倍数 */
    private float scale = 1;

	/**
	 * Registering the callback is what delivers surfaceChanged, which sets width, height and scale
	 * for every later drawing; init needs getResources, which is available once super has run.
	 */
	public TouchView(Context context) {
        super(context);
        myContext=context;
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
        init();
        
    }
    
    /**
     * 构造方法
     * @param context
     * @param attr
     */
    public TouchView(Context context,AttributeSet attr) {
        // This is the constructor used when the view is inflated from a layout; its setup is the
        // same as the one-argument form.
        super(context,attr);
        myContext=context;
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
        init(); 
    }
    
    /**
     * 初始化
     */
    private void init()  {
    	//初始化文本画笔
    	textPaint.setColor(getResources().getColor(R.color.text));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(5);
        textPaint.setAntiAlias(true);
    	
    	colors[0] = getResources().getColor(R.color.circle1);
        colors[1] = getResources().getColor(R.color.circle2);
        colors[2] = getResources().getColor(R.color.circle3);
        colors[3] = getResources().getColor(R.color.circle4);
        colors[4] = getResources().getColor(R.color.circle5);
        colors[5] = getResources().getColor(R.color.circle6);
        colors[6] = getResources().getColor(R.color.circle7);
        colors[7] = getResources().getColor(R.color.circle8);
        colors[8] = getResources().getColor(R.color.circle9);
        colors[9] = getResources().getColor(R.color.circle10);

        // There is one stroked 20px paint per slot, and onTouchEvent picks one by pointer id
        // modulo ten.
        for(int i = 0;i < MAX_TOUCHPOINTS;i++)  {
            touchPaints[i] = new Paint();
            touchPaints[i].setColor(colors[i]);
            touchPaints[i].setStyle(Paint.Style.STROKE);
            touchPaints[i].setStrokeWidth(20);
            touchPaints[i].setAntiAlias(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int pointerCount = event.getPointerCount();

        // Pointers beyond ten are neither drawn nor counted toward the record.
        if(pointerCount > MAX_TOUCHPOINTS)
         pointerCount = MAX_TOUCHPOINTS;
        // lockCanvas gives null while no surface exists; the event is then still consumed but
        // nothing is drawn.
        Canvas c = getHolder().lockCanvas();
        if (c != null)  {
        	Resources myResources=myContext.getResources();
        	int backgroundId=myResources.getIdentifier("bg", "drawable", "com.zaldefen.caige.MultiTouchCount");
        	Bitmap myBitmap=BitmapFactory.decodeResource(myResources, backgroundId);
        	Paint bitmapPaint=new Paint();
			bitmapPaint.setColor(0xffffff00);
			bitmapPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			Rect rSou=new Rect(0,0,320,480);
			Rect rDes=new Rect(0,0,width,height);
			// Repainting the whole background first erases the rings of the previous event, so
			// only the current pointers stay visible.
			c.drawBitmap(myBitmap, rSou, rDes, bitmapPaint);
			
			 // 如果还时PRESS动作
			if (event.getAction()!=MotionEvent.ACTION_UP ) {
				
				// Once pointCount equals pointerCount the test fails, so the file is written at
				// most once per event. For example, with a record of 2 and three pointers down,
				// the first pass writes "3" and the later passes skip.
				for (int i = 0; i < pointerCount; i++) {
					// 更新最大触摸数量
					if(pointerCount > pointCount){
						pointCount = pointerCount;//最大点数
						 //保存最大点数
						String content=String.valueOf(pointCount);
						 FileOutputStream fout;
						try {
							// MODE_PRIVATE truncates the file, so it only ever holds the latest
							// record as decimal text.
							fout = myContext.openFileOutput("MultiTouchCount.txt", Context.MODE_PRIVATE);
							
							//将要写入的字符串转换为byte数组
							byte[] bytes = content.getBytes("utf-8"); 
							fout.write(bytes);  //将byte数组写入文件  
							
							fout.close(); 
						} catch (FileNotFoundException e1) {
							// Write failures are only printed; pointCount has already changed in
							// memory, so the file can hold an older value.
							e1.printStackTrace();
						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
						} catch (IOException e1) {
							e1.printStackTrace();
						}  
						}
				}
				// 描画触点轨迹
				for (int i = 0; i < pointerCount; i++) {
					// The pointer id follows a finger across events, so its colour stays the same.
					// The label uses index i, which can shift when an earlier finger lifts.
					int id = event.getPointerId(i);
					int x = (int) event.getX(i);
					int y = (int) event.getY(i);

					// 只有支持MULTITOUCH 才会出现大于1的情况
					drawCircle(x, y, touchPaints[id % MAX_TOUCHPOINTS], c,i);
				}
			} else {// 如果是UP动作
			
				// 用背景图清除屏幕
	        	int backgroundId1=myResources.getIdentifier("bg1", "drawable", "com.zaldefen.caige.MultiTouchCount");
	        	Bitmap myBitmap1=BitmapFactory.decodeResource(myResources, backgroundId1);
	        	Paint bitmapPaint1=new Paint();
				bitmapPaint.setColor(0xffffff00);
				bitmapPaint.setStyle(Paint.Style.FILL_AND_STROKE);
				Rect rSou1=new Rect(0,0,320,480);
				Rect rDes1=new Rect(0,0,width,height);
				c.drawBitmap(myBitmap1, rSou1, rDes1, bitmapPaint1);
				// 读取保存的最大触摸数量
				String mResult="";
				 FileInputStream fin;
				try {
					// If nothing was saved yet, the exception is printed and mResult stays empty,
					// so no text appears.
					fin = myContext.openFileInput("MultiTouchCount.txt");
				int length =fin.available();
				byte [] buffer = new byte[length];  
				while((fin.read(buffer)) > 0){    
					 mResult +=new String(buffer,"utf-8");
				}; 
				fin.close();
				
				 } catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}  
				// 输出字符串
				float tWidth = textPaint.measureText(mResult);
				// The text is centred horizontally and its baseline sits at half height. For
				// example, width 480 and a measured width of 100 put x at 190.
				c.drawText(mResult, width / 2 - tWidth / 2, height / 2, textPaint);
			}

			getHolder().unlockCanvasAndPost(c);
		}
		// Returning true keeps this view receiving the move and up events of the gesture.
		return true;
	}

    /**
     * 在屏幕上描画点击轨迹
     * @param x
     * @param y
     * @param paint
     * @param c
     * @param number
     */
    private void drawCircle(int x,int y,Paint paint,Canvas c,int number) {
    	// The outer ring has radius 50*scale+10 in the pointer's colour and the inner ring has
    	// radius 50*scale. The label is set to the upper left of the rings. With scale 2 the radii
    	// are 110 and 100, the text size is 120, and the label sits at (x-110, y-110). The local
    	// textPaint here hides the field.
    	Paint inPaint = new Paint();
    	inPaint.setColor(getResources().getColor(R.color.incircle));
    	inPaint.setStyle(Paint.Style.STROKE);
    	inPaint.setStrokeWidth(10);
    	inPaint.setAntiAlias(true);
    	
    	//描画触点轨迹标号用
    	Paint textPaint = new Paint();
    	textPaint.setTextSize(60 * scale);
    	textPaint.setColor(getResources().getColor(R.color.textcount));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(10);
        textPaint.setAntiAlias(true);
    	
    	// 描画触点轨迹
        c.drawCircle(x, y, 50 * scale + 10, paint);
        c.drawCircle(x, y, 50 * scale, inPaint);
    	// 描画触点轨迹标号
        c.drawText(String.valueOf(number + 1), x - 50 * scale - 10, y - 50 * scale - 10, textPaint);
    }
        
    
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
		this.width = width;
		this.height = height;
		// 设置放大比率
		if (width > height) {
			// The scale is the longer side over 480. A 720x1280 portrait surface gives 1280/480 ≈
			// 2.67, so the count text is about 267px.
			scale = width / 480.0f;
		} else {
			scale = height / 480.0f;
		}
		// 重新设置计数字体大小
		textPaint.setTextSize(100 * scale);
		
		// This first background stays on screen until the first touch redraws the surface.
		Canvas c = getHolder().lockCanvas();
		if (c != null)  {
        	Resources myResources=myContext.getResources();
        	int backgroundId=myResources.getIdentifier("first", "drawable", "com.zaldefen.caige.MultiTouchCount");
        	Bitmap myBitmap=BitmapFactory.decodeResource(myResources, backgroundId);
        	Paint bitmapPaint=new Paint();
			bitmapPaint.setColor(0xffffff00);
			bitmapPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			Rect rSou=new Rect(0,0,320,480);
			Rect rDes=new Rect(0,0,width,height);
			c.drawBitmap(myBitmap, rSou, rDes, bitmapPaint);
			
			getHolder().unlockCanvasAndPost(c);
		}
	}


	/**
	 * Surface creation and destruction need no work, because drawing is driven only by
	 * surfaceChanged and touch events.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}

	
}
