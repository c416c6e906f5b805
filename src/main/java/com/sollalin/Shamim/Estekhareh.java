/*
 * Shows a decorated frame, plays a short staged animation inside it, and then shows one randomly
 * chosen entry read from a local SQLite database. onCreate decodes the frame and number images and
 * stacks a header above animationView. drawFrame paints the frame on the canvas it is given and
 * uses animationView.colorIndex as the stage: 0 to 2 draw one of three number images, 3 decodes
 * and draws one frame from OtherInfo.mdb per call, and 4 loads the entry with loadRandomAyah and
 * puts resultView in place of animationView. frameCounter and animationBitmap carry the animation
 * from one call to the next.
 */
package com.sollalin.Shamim;

import android.app.Activity;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Estekhareh extends Activity {
    LinearLayout rootLayout;
    ScrollableTextView resultView;
    float screenWidth,screenHeight;
    TextMeasurer textPaint=new TextMeasurer(new Paint());
    Bitmap frameTopLeft;
    Bitmap frameTopRight;
    Bitmap frameBottomLeft;
    Bitmap frameBottomRight;
    Bitmap framePatRight;
    Bitmap framePatLeft;
    Bitmap framePatTop;
    Bitmap framePatBottom;
    Bitmap continueBitmap;
    Bitmap numberBitmap1;
    Bitmap numberBitmap2;
    Bitmap numberBitmap0;
    /**
     * Inset in pixels applied to every frame piece, corners and strips alike; at 0 the frame
     * touches the canvas edges.
     */
    int frameOffset=0;
    boolean finished=false;
    /**
     * Source of the random entry ID in loadRandomAyah.
     */
    Random random=new Random();
    MarqueeView headerView;
    ColorCycleView animationView;
    ArrayAdapter adapter;
    /**
     * Holds only the most recently decoded animation frame. loadAnimationFrame recycles it before
     * replacing it, so no other code should keep a reference to it.
     */
    Bitmap animationBitmap;
    /**
     * Set by loadRandomAyah and copied into resultView in stage 4.
     */
    String resultText="";
    // index of the next animation frame in the QuranAnim table
    int frameCounter=1;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run before setContentView at the end of onCreate, because Android rejects window
        // features requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        com.sollalin.Shamim.MainForm.setupWindow(getWindow());
        if (com.sollalin.Shamim.MainForm.fullScreen)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (com.sollalin.Shamim.MainForm.keepScreenOn)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        screenWidth=getResources().getDisplayMetrics().widthPixels;
        screenHeight=getResources().getDisplayMetrics().heightPixels;
        Resources res = getResources();
        BitmapFactory.Options op=new BitmapFactory.Options();
        // Decodes at the images' stored pixel size with no density scaling, so the sizes drawFrame
        // reads back are the raw image sizes.
        op.inScaled=false;
        frameTopLeft = BitmapFactory.decodeResource(res, R.drawable.cadrtopleft,op);
        frameTopRight = BitmapFactory.decodeResource(res, R.drawable.cadrtopright,op);
        frameBottomLeft = BitmapFactory.decodeResource(res, R.drawable.cadrdownleft,op);
        frameBottomRight = BitmapFactory.decodeResource(res, R.drawable.cadrdownright,op);
        framePatRight = BitmapFactory.decodeResource(res, R.drawable.cadrpatright,op);
        framePatLeft = BitmapFactory.decodeResource(res, R.drawable.cadrpatleft,op);
        framePatTop = BitmapFactory.decodeResource(res, R.drawable.cadrpattop,op);
        framePatBottom = BitmapFactory.decodeResource(res, R.drawable.cadrpatdown,op);
        continueBitmap=BitmapFactory.decodeResource(res, R.drawable.edame,op);
        numberBitmap0= BitmapFactory.decodeResource(res, R.drawable.es0,op);
        numberBitmap1= BitmapFactory.decodeResource(res, R.drawable.es1,op);
        numberBitmap2= BitmapFactory.decodeResource(res, R.drawable.es2,op);

        rootLayout=new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        resultView=new ScrollableTextView(this);
        ListView wordsList=new ListView(this);

        final List<String> items=new ArrayList<String>();
        items.add("");
        adapter=new WordListAdapter(this, R.layout.custom_list, items);
        wordsList.setAdapter(adapter);
        headerView =new MarqueeView(this);
        headerView.setMessage("½nIhTwH",false);
        rootLayout.addView(headerView);
        animationView =new ColorCycleView(this);

        rootLayout.addView(animationView);
        setContentView(rootLayout);

    }
    /**
     * Opens Estekhareh.mdb read-only and reads the row for a random ID. It stores the formatted
     * text in resultText, and puts the first ayah number and the Soureh column into resultView's
     * selectedPage and selectedAyeh.
     */
    void loadRandomAyah(){
        SQLiteDatabase theDb = null;
        Cursor query = null;
        try {

            // nextInt(303) yields 0 to 302 inclusive, so IDs above 302 are never requested.
            long entryId=random.nextInt(303);
            File dbFile = new File(MainForm.storagePath + "/Shamim/Estekhareh.mdb");
            theDb = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);

            // An ID with no row makes the getString calls below throw; the catch then closes the
            // cursor and database, tells the user, and leaves resultText, selectedPage and
            // selectedAyeh as they were.
            query=theDb.rawQuery("select [Title],[Text],[Ayeh],[Tarjomeh],[AyatNumbers],[Soureh] from [Estekhareh] where [ID]="+entryId, null);
            query.moveToFirst();
            Log.d("Title",query.getString(0));
            // The columns go in the order Tarjomeh, Title in parentheses, Ayeh, then Text, each
            // followed by a fixed label. The leading blank lines push the text down from the top
            // of the view.
            resultText = " \n \n "+query.getString(3)+"x\u01d2\u01bb\u0101\u0132\u00f1 \n)"+query.getString(0)+"("+query.getString(2)+" x\u01c0\u00dc\u0132\u0191 \u00f0\u00da\u01d9\u00dc \n"+query.getString(1)+"x\u01d0\u0130\u00da\u011b\u00f3\u0149\u00d8 \u011a\u0149\u00da\u00e9";
            String ayatNumbers=query.getString(4);
            if ((ayatNumbers!=null)&&(!ayatNumbers.trim().isEmpty())) {
                // The first space-separated number is 1-based, so "12 13" gives page 11. A
                // non-numeric first token throws here after resultText has already been replaced,
                // and the catch then runs.
                this.resultView.selectedPage = Integer.parseInt(ayatNumbers.split(" ")[0]) - 1;
            }
            // The Soureh column is read as an int.
            this.resultView.selectedAyeh=query.getInt(5);
            query.close();
            theDb.close();
        }
        catch (Exception e)
        {
            if (query != null)
                query.close();
            if (theDb != null)
                theDb.close();
            Toast.makeText(this, "خطا در خواندن استخاره", Toast.LENGTH_SHORT).show();
            Log.d("ERROR",String.valueOf(e.getMessage()));
            Log.d("ERROR",String.valueOf(e.getLocalizedMessage()));
        }
    }
    /**
     * Fills the canvas with an opaque cream colour, draws the four corner images at natural size
     * and stretches the four edge strips between them. Unless noAnimation is true, it then draws
     * the current animation stage centred on width and height.
     */
    public void drawFrame(Canvas canvas,int width,int height,Paint paint,boolean noAnimation)
    {
        // A failed decode of the top-left corner leaves the whole canvas untouched, background
        // included.
        if(frameTopLeft!=null) {
            // Matching the canvas density to the bitmaps' density stops drawBitmap from rescaling
            // them by a density ratio.
            canvas.setDensity(frameTopLeft.getDensity());
            canvas.drawColor(Color.argb(255,252,248,234));
            canvas.drawBitmap(frameTopLeft, frameOffset, frameOffset, paint);
            canvas.drawBitmap(frameBottomLeft, frameOffset, -frameOffset - frameBottomLeft.getHeight() + height, paint);
            canvas.drawBitmap(frameTopRight, -frameOffset + canvas.getWidth() - frameTopRight.getWidth(), frameOffset, paint);
            canvas.drawBitmap(frameBottomRight, -frameOffset - frameBottomRight.getWidth() + canvas.getWidth(), -frameOffset - frameTopLeft.getHeight() + height, paint);
            // The top strip is stretched from the right edge of the top-left corner to the left
            // edge of the top-right corner, at the top-left corner's height. With a 720-wide
            // canvas, 100-pixel-wide corners and offset 0, it fills x 100 to 620.
            Rect srcRect = new Rect(0, 0, framePatTop.getWidth(), framePatTop.getHeight());
            Rect dstRect = new Rect(frameOffset + frameTopLeft.getWidth(), frameOffset, -frameOffset - frameTopRight.getWidth() + canvas.getWidth(), frameOffset + frameTopLeft.getHeight());
            canvas.drawBitmap(framePatTop, srcRect, dstRect, paint);
            srcRect = new Rect(0, 0, framePatBottom.getWidth(), framePatBottom.getHeight());
            dstRect = new Rect(frameOffset + frameTopLeft.getWidth(), -frameOffset - frameTopLeft.getHeight() + height, -frameOffset - frameTopRight.getWidth() + canvas.getWidth(), -frameOffset + height);
            canvas.drawBitmap(framePatBottom, srcRect, dstRect, paint);
            srcRect = new Rect(0, 0, framePatLeft.getWidth(), framePatLeft.getHeight());
            // Side strips keep their own width and run between the top and bottom corners, both
            // measured by frameTopLeft's height.
            dstRect = new Rect(frameOffset, frameOffset + frameTopLeft.getHeight(), frameOffset + framePatLeft.getWidth(), -frameOffset - frameTopLeft.getHeight() + height);
            canvas.drawBitmap(framePatLeft, srcRect, dstRect, paint);
            srcRect = new Rect(0, 0, framePatRight.getWidth(), framePatRight.getHeight());
            dstRect = new Rect(-frameOffset + width - framePatRight.getWidth(), frameOffset + frameTopLeft.getHeight(), -frameOffset + width, -frameOffset - frameTopLeft.getHeight() + height);
            canvas.drawBitmap(framePatRight, srcRect, dstRect, paint);
            if (!noAnimation) {
                // Stage 0 fits numberBitmap0. In portrait the image width is 80% of width, capped
                // at the image's own width, and the height follows the aspect ratio; in landscape
                // the height is 75% of height, capped, and the width follows. For a 400x200 image
                // on 720x1280, 576 is capped to 400 and the height is 200, so it is drawn at x 160
                // to 560, y 540 to 740.
                if (animationView.colorIndex == 0) {

                    int imageWidth = (int) (width * 0.8);
                    if (imageWidth > numberBitmap0.getWidth())
                        imageWidth = numberBitmap0.getWidth();
                    int imageHeight = (int) (((float) numberBitmap0.getHeight() / (float) numberBitmap0.getWidth()) * imageWidth);
                    if (height<width) {
                        imageHeight = (int) (height * 0.75);
                        if (imageHeight > numberBitmap0.getHeight())
                            imageHeight = numberBitmap0.getHeight();

                        imageWidth = (int) (((float) numberBitmap0.getWidth() / (float) numberBitmap0.getHeight()) * imageHeight);
                    }
                    Rect imageSrcRect = new Rect(0, 0, numberBitmap0.getWidth(), numberBitmap0.getHeight());
                    // Halving with integer division centres the image; an odd size loses one
                    // pixel.
                    Rect imageDstRect = new Rect(width / 2 - imageWidth / 2, (height / 2 - imageHeight / 2) - 0, width / 2 + imageWidth / 2,
                            height / 2 + imageHeight / 2 - 0);
                    canvas.drawBitmap(numberBitmap0, imageSrcRect, imageDstRect, paint);

                } else if (animationView.colorIndex == 1) {
                    int imageWidth = (int) (width * 0.8);
                    if (imageWidth > numberBitmap1.getWidth())
                        imageWidth = numberBitmap1.getWidth();
                    int imageHeight = (int) (((float) numberBitmap1.getHeight() / (float) numberBitmap1.getWidth()) * imageWidth);
                    if (height<width) {
                        imageHeight = (int) (height * 0.75);
                        if (imageHeight > numberBitmap1.getHeight())
                            imageHeight = numberBitmap1.getHeight();

                        imageWidth = (int) (((float) numberBitmap1.getWidth() / (float) numberBitmap1.getHeight()) * imageHeight);
                    }
                    Rect imageSrcRect = new Rect(0, 0, numberBitmap1.getWidth(), numberBitmap1.getHeight());
                    Rect imageDstRect = new Rect(width / 2 - imageWidth / 2, (height / 2 - imageHeight / 2) - 0, width / 2 + imageWidth / 2,
                            height / 2 + imageHeight / 2 - 0);
                    canvas.drawBitmap(numberBitmap1, imageSrcRect, imageDstRect, paint);
                }
                else if (animationView.colorIndex == 2) {
                    int imageWidth = (int) (width * 0.8);
                    if (imageWidth > numberBitmap2.getWidth())
                        imageWidth = numberBitmap2.getWidth();
                    int imageHeight = (int) (((float) numberBitmap2.getHeight() / (float) numberBitmap2.getWidth()) * imageWidth);
                    if (height<width) {
                        imageHeight = (int) (height * 0.75);
                        if (imageHeight > numberBitmap2.getHeight())
                            imageHeight = numberBitmap2.getHeight();

                        imageWidth = (int) (((float) numberBitmap2.getWidth() / (float) numberBitmap2.getHeight()) * imageHeight);
                    }
                    Rect imageSrcRect = new Rect(0, 0, numberBitmap2.getWidth(), numberBitmap2.getHeight());
                    Rect imageDstRect = new Rect(width / 2 - imageWidth / 2, (height / 2 - imageHeight / 2) - 0, width / 2 + imageWidth / 2,
                            height / 2 + imageHeight / 2 - 0);
                    canvas.drawBitmap(numberBitmap2, imageSrcRect, imageDstRect, paint);

                }
                else if (animationView.colorIndex == 3) {
                    // Each draw in this stage opens OtherInfo.mdb and decodes one frame; while no
                    // frame could be decoded, the stage steps on with nothing drawn.
                    loadAnimationFrame(frameCounter);
                    if (animationBitmap != null) {
                        // Animation frames are fitted to 40% of the width, or 40% of the height in
                        // landscape, instead of the larger share used for the number images.
                        int imageWidth = (int) (width * 0.4);
                        if (imageWidth > animationBitmap.getWidth())
                            imageWidth = animationBitmap.getWidth();

                        int imageHeight = (int) (((float) animationBitmap.getHeight() / (float) animationBitmap.getWidth()) * imageWidth);
                        if (height<width) {
                            imageHeight = (int) (height * 0.4);
                            if (imageHeight > animationBitmap.getHeight())
                                imageHeight = animationBitmap.getHeight();

                            imageWidth = (int) (((float) animationBitmap.getWidth() / (float) animationBitmap.getHeight()) * imageHeight);
                        }
                        Rect imageSrcRect = new Rect(0, 0, animationBitmap.getWidth(), animationBitmap.getHeight());
                        Rect imageDstRect = new Rect(width / 2 - imageWidth / 2, (height / 2 - imageHeight / 2) - 0, width / 2 + imageWidth / 2,
                                height / 2 + imageHeight / 2 - 0);
                        canvas.drawBitmap(animationBitmap, imageSrcRect, imageDstRect, paint);
                    }
                    // Only odd IDs 1, 3, ..., 119 are requested, 60 frames in all. After 119 the
                    // counter reaches 121, is reset to 1 and the stage moves to 4.
                    frameCounter += 2;
                    if (frameCounter > 119) {
                        frameCounter = 1;
                        animationView.colorIndex = 4;
                        // Both branches invalidate animationView to schedule its redraw; in this
                        // stage one frame is consumed per drawFrame call.
                        animationView.invalidate();
                    } else
                        animationView.invalidate();
                }

                else if (animationView.colorIndex == 4) {
                    // Stage 4 runs inside a draw call: it reads the database, sets the text and
                    // swaps animationView out of rootLayout for resultView.
                    loadRandomAyah();
                    resultView.setText(resultText);
                    rootLayout.removeView(animationView);
                    rootLayout.addView(resultView);
                }
            }
        }
    }
    /**
     * Opens OtherInfo.mdb read-only on every call and decodes the Image blob of the QuranAnim row
     * with the given ID into animationBitmap. When the row is missing, animationBitmap keeps the
     * previous frame, and any exception is ignored.
     */
    void loadAnimationFrame(int frameIndex){
        try {
            File dbFile = new File(MainForm.storagePath + "/Shamim/OtherInfo.mdb");
            SQLiteDatabase theDb = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            Cursor query=theDb.rawQuery("SELECT Image FROM QuranAnim WHERE (ID ="+frameIndex+")", null);
            BitmapFactory.Options op=new BitmapFactory.Options();
            op.inScaled = false;
            if (query.moveToFirst())
            {
                byte[] img=query.getBlob(0);
                // The old frame's pixel memory is freed before the new decode, so nothing may draw
                // it afterwards.
                if(animationBitmap!=null)
                    animationBitmap.recycle();
                // decodeByteArray returns null for data it cannot decode, so animationBitmap can
                // become null here; stage 3 checks for that before drawing.
                animationBitmap= BitmapFactory.decodeByteArray(img, 0, img.length, op);
            }
            query.close();

            theDb.close();
        }
        catch (Exception e)
        {

        }
    }
}
