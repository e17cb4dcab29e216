/*
 * Runs a full-screen landscape capture screen: a camera preview on a SurfaceView under a framing
 * overlay, plus a gallery-pick-and-crop route, both ending with an image path handed back to the
 * caller as the "picPath" extra. startCamera opens and previews the camera and is called from
 * onResume and surfaceChanged, while onPause and surfaceDestroyed stop and release it; the camera,
 * previewing and paused fields coordinate these entry points. The gallery route takes two result
 * steps: request 3 starts a crop into a new file, and request 4 decodes that file and shows a
 * confirmation dialog. cropBitmap maps the overlay's screen-pixel margins onto picture pixels, and
 * saveBitmap writes a JPEG to external storage, sets the result and finishes.
 */
package com.baidu.finance.uploadidcard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.finance.R;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.finance.widget.VerifyOrCancelDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import unnamed.BackClickListener;
import unnamed.AlbumClickListener;
import unnamed.AutoFocusListener;
import unnamed.CameraErrorCallback;
import unnamed.CameraHelper;
import unnamed.CancelClickListener;
import unnamed.CaptureClickListener;
import unnamed.FlashClickListener;
import unnamed.JpegPictureCallback;
import unnamed.PhotoHandler;
import unnamed.PostviewPictureCallback;
import unnamed.RawPictureCallback;
import unnamed.ShutterListener;
import unnamed.VerifyClickListener;

/**
 * Suppresses lint for the direct onDraw call in initViews and for newer-API calls.
 */
@SuppressLint({ "WrongCall", "NewApi" })
public class RectPhoto extends BaseActivity implements SurfaceHolder.Callback
{
    public String tag = new String("RectPhoto");

    private CameraHelper cameraHelper;

    private boolean surfaceReady = false;

    // True only between a successful startPreview in startCamera and stopPreview; onResume skips
    // startCamera while it is set, and surfaceChanged uses it to choose rebinding over a full
    // restart.
    private boolean previewing = false;

    // Set in onPause and cleared in onResume; surfaceChanged leaves the camera alone while it is
    // true.
    private boolean paused;

    private SurfaceView previewSurface = null;

    // Holder given to setPreviewDisplay in startCamera; surfaceChanged replaces it with the holder
    // it receives.
    private SurfaceHolder surfaceHolder = null;

    private ImageButton captureButton = null;

    private ImageButton albumButton;

    private ImageView flashButton;

    // Null whenever no camera is open; releaseCamera resets it, so the next startCamera reopens
    // the device.
    private Camera camera = null;

    // Latest image; cropBitmap replaces it with the cropped copy and onDestroy recycles it.
    private Bitmap bitmap = null;

    private Camera.AutoFocusCallback autoFocusCallback = null;

    private Camera.Parameters cameraParams;

    private CameraErrorCallback errorCallback = new CameraErrorCallback( null );

    // Passed to cameraHelper.configureCamera; becomes true after the first failure to read
    // parameters and is not set back in this class.
    private boolean useFallbackFormat = false;

    // Allows exactly one restart of startCamera after a parameter-read failure; at zero the error
    // is shown instead.
    private int retryCount = 1;

    private ImageView backButton;

    // Taken from the launching intent's "flag" extra; setTipsForMode picks the overlay tips by it.
    private int captureMode;

    private DrawImageView drawView = null;

    // Created on first use in showVerifyDialog and reused by every later call.
    private VerifyOrCancelDialog.Builder verifyDialog;

    // 拍照完成后, 需要返回图片路径
    private String picPath;

    // 修改图片比例
    private int screenWidth, screenHeight;

    // Frame margins in screen pixels copied from the overlay; cropBitmap scales them into picture
    // pixels.
    private int cropLeft, cropRight, cropTop, cropBottom;

    // Pixels trimmed from each side of the picture so its aspect matches the screen; computed in
    // cropBitmap.
    private float offsetX = 0f, offsetY = 0f;

    private float imageAspect = 0f;

    private float screenAspect = 0f;

    // Carries the saved or selected image path back to the caller under "picPath".
    private Intent resultIntent;

    // Gallery image chosen under request 3; used as the crop source.
    private Uri pickedUri;

    // File the crop writes to; decoded when request 4 returns.
    private Uri albumUri;

    // Public callback objects, each built with this activity, so code outside the class can hand
    // them to the camera.
    public Camera.ShutterCallback shutterCallback = new ShutterListener( this );

    public Camera.PictureCallback rawCallback = new RawPictureCallback( this );

    public Camera.PictureCallback postviewCallback = new PostviewPictureCallback( this );

    public Camera.PictureCallback jpegCallback = new JpegPictureCallback( this );

    private Handler handler = new PhotoHandler( this );

    // Static accessors in this block expose private fields and methods to code outside the class;
    // each setter returns the value it stores.
    public static Bitmap setBitmap( RectPhoto photo, Bitmap bitmap )
    {
        photo.bitmap = bitmap;
        return bitmap;
    }

    public static Camera.Parameters setCameraParams( RectPhoto photo, Camera.Parameters params )
    {
        photo.cameraParams = params;
        return params;
    }

    public static Camera getCamera( RectPhoto photo )
    {
        return photo.camera;
    }

    public static String setPicPath( RectPhoto photo, String path )
    {
        photo.picPath = path;
        return path;
    }

    // Returns the first desired value that supported contains, or null, so the order of desired
    // sets the priority.
    public static String selectSupported( List supported, String[] desired )
    {
        return matchFirst( supported, desired );
    }

    public static boolean setPreviewing( RectPhoto photo, boolean previewing )
    {
        photo.previewing = previewing;
        return previewing;
    }

    public static ImageButton getCaptureButton( RectPhoto photo )
    {
        return photo.captureButton;
    }

    public static void openAlbum( RectPhoto photo )
    {
        photo.pickImage();
    }

    public static Camera.Parameters getCameraParams( RectPhoto photo )
    {
        return photo.cameraParams;
    }

    public static ImageView getFlashButton( RectPhoto photo )
    {
        return photo.flashButton;
    }

    public static void haltPreview( RectPhoto photo )
    {
        photo.stopPreview();
    }

    public static boolean isSurfaceReady( RectPhoto photo )
    {
        return photo.surfaceReady;
    }

    public static Bitmap getBitmap( RectPhoto photo )
    {
        return photo.bitmap;
    }

    public static Handler getHandler( RectPhoto photo )
    {
        return photo.handler;
    }

    public static boolean isPreviewing( RectPhoto photo )
    {
        return photo.previewing;
    }

    public static Camera.AutoFocusCallback getAutoFocusCallback( RectPhoto photo )
    {
        return photo.autoFocusCallback;
    }

    public static void reportCameraError( RectPhoto photo )
    {
        photo.showCameraError();
    }

    public static VerifyOrCancelDialog.Builder getVerifyDialog( RectPhoto photo )
    {
        return photo.verifyDialog;
    }

    public static String getPicPath( RectPhoto photo )
    {
        return photo.picPath;
    }

    public static void closeCamera( RectPhoto photo )
    {
        photo.releaseCamera();
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // getInt yields 0 when "flag" is absent, which setTipsForMode treats as its default case;
        // getExtras() itself must not be null.
        captureMode = getIntent().getExtras().getInt("flag");
        // Window features must be requested before setContentView below, or Android throws.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        Window w = getWindow();
        w.setFlags( LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN );
        // Display size in pixels; setTipsForMode passes it to the overlay and cropBitmap scales
        // margins by it.
        screenWidth = w.getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = w.getWindowManager().getDefaultDisplay().getHeight();
        setContentView( R.layout.activity_rect_photo );
        setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );

        cameraHelper = new CameraHelper( this );

        initViews();
    }

    public void initViews()
    {
        backButton = (ImageView)findViewById( R.id.camera_finance_title_left_btn );
        backButton.setImageResource( R.drawable.back );
        backButton.setVisibility( View.VISIBLE );
        backButton.setOnClickListener( new BackClickListener( this ) );
        
        previewSurface = (SurfaceView)findViewById( R.id.previewSV );
        // Keeps the preview surface behind the window so the overlay view draws above it.
        previewSurface.setZOrderOnTop( false );
        surfaceHolder = previewSurface.getHolder();
        surfaceHolder.setFormat( PixelFormat.TRANSPARENT );
        surfaceHolder.addCallback( this );
        // Push buffers are required for camera preview on older Android releases and ignored on
        // newer ones.
        surfaceHolder.setType( SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS );
        autoFocusCallback = new AutoFocusListener( this );

        drawView = (DrawImageView)findViewById( R.id.drawIV );
        // The overlay gets its tips and window size first, is drawn once on a detached canvas, and
        // only then are its margins copied.
        setTipsForMode( captureMode );
        Canvas canvas = new Canvas();
        drawView.onDraw( canvas );
        readMargins( drawView );

        captureButton = (ImageButton)findViewById( R.id.photoImgBtn );
        captureButton.setOnClickListener( new CaptureClickListener( this ) );

        albumButton = (ImageButton)findViewById( R.id.albumImgBtn );
        albumButton.setOnClickListener( new AlbumClickListener( this ) );

        flashButton = (ImageView)findViewById( R.id.splashLightImgView );
        flashButton.setOnClickListener( new FlashClickListener( this ) );
        // 新建一个Intent用于返回图片路径
        resultIntent = new Intent();
    }

    // Returns null when supported is null or nothing matches; for example, supported [auto, off]
    // with desired (on, off) gives off.
    private static String matchFirst( List<String> supported, String... desired )
    {
        if( supported != null )
        {
            for( String s : desired )
            {
                if( supported.contains( s ) )
                    return s;
            }
        }
        return null;
    }

    @Override
    public void surfaceChanged( SurfaceHolder holder, int format, int width, int height )
    {
        this.surfaceHolder = holder;
        // Does nothing until a camera is open, and nothing while paused or finishing.
        if( camera != null && !paused && !this.isFinishing() )
        {
            // With a preview already running on a surface being created, only the display is
            // rebound; otherwise startCamera restarts the whole camera.
            if( previewing && holder.isCreating() )
            {
                try
                {
                    camera.setPreviewDisplay( holder );
                }
                catch(IOException e )
                {
                    e.printStackTrace();
                    // A display-binding failure releases the camera without showing a message.
                    releaseCamera();
                    return;
                }
            }
            else
            {
                try
                {
                    startCamera();
                }
                catch(CameraHardwareException e )
                {
                    e.printStackTrace();
                    showCameraError();
                    return;
                }
            }
        }
    }

    // Left empty because the camera is bound in surfaceChanged, which Android always calls after
    // creation.
    @Override
    @SuppressLint("NewApi")
    public void surfaceCreated( SurfaceHolder holder )
    {
    }

    @Override
    public void surfaceDestroyed( SurfaceHolder holder )
    {
        // Preview is stopped and the camera released before the surface disappears, so the camera
        // never draws into a destroyed surface.
        stopPreview();
        releaseCamera();
    }

    // Opens the camera if needed, binds it to surfaceHolder, configures it through cameraHelper,
    // forces JPEG at quality 100 with auto scene and white balance, syncs the flash icon, and
    // starts the preview; previewing is set only after startPreview succeeds.
    public void startCamera() throws CameraHardwareException
    {
        // A running preview is stopped before the camera is reconfigured.
        if( previewing )
        {
            stopPreview();
        }

        if( camera == null )
        {
            try
            {
                // Camera.open throws when the camera is busy or unavailable, and returns null on a
                // device without a back-facing camera, hence both checks.
                camera = Camera.open();
            }
            catch (RuntimeException e )
            {
                showCameraError();
            }
            if( camera == null )
            {
                showCameraError();
                
            }
            else
            {
                cameraParams = camera.getParameters();
            }
        }
        try
        {
            // If opening failed, camera is still null here; the exception this raises is caught
            // below and the method returns.
            camera.setPreviewDisplay( surfaceHolder );
        }
        catch(Exception e )
        {
            e.printStackTrace();
            releaseCamera();
            return;
        }
        if( camera != null )
        {
            camera.setErrorCallback( errorCallback );
            cameraHelper.attachCamera( camera );
            cameraHelper.configureCamera( camera, false, useFallbackFormat );

            // Parameters are read again after configureCamera, so the settings below build on the
            // configured state.
            try
            {
                cameraParams = camera.getParameters();
            }
            catch(RuntimeException e )
            {
                // 参数读取失败时释放相机并重试一次
                releaseCamera();
                // Trace: a first failure with retryCount 1 sets the fallback flag, drops
                // retryCount to 0 and calls startCamera again, which reopens the camera because
                // releaseCamera nulled it; a second failure shows the error and finishes.
                useFallbackFormat = true;
                if( retryCount == 0 )
                {
                    showCameraError();
                }
                else
                {
                    retryCount--;
                    startCamera();
                }
                return;
            }
            if( cameraParams == null )
            {
                showCameraError();
            }
            else
            {
                cameraParams.setPictureFormat( ImageFormat.JPEG );
                cameraParams.setJpegQuality( 100 );
                cameraParams.setSceneMode( Camera.Parameters.SCENE_MODE_AUTO );
                cameraParams.setWhiteBalance( Camera.Parameters.WHITE_BALANCE_AUTO);
                // getFlashMode is null when flash is unsupported; only ON and OFF update the icon,
                // and any other mode leaves the icon unchanged.
                if (cameraParams.getFlashMode() != null)
                {
					   if (cameraParams.getFlashMode().equals(Camera.Parameters.FLASH_MODE_ON)) {
						flashButton.setBackgroundResource(R.drawable.splash_light_open);
						cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
					   }
					   else if (cameraParams.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF)) {
						flashButton.setBackgroundResource(R.drawable.splash_light_closed);
						cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					   }
                }

                camera.setParameters( cameraParams );

                try
                {
                    camera.startPreview();
                    previewing = true;
                }
                catch(Exception e )
                {
                    // The camera is released first, then the camera error is shown as the
                    // callers' handlers would.
                    e.printStackTrace();
                    releaseCamera();
                    showCameraError();
                    return;
                }
                // Cancels any autofocus still pending once the new preview is running.
                camera.cancelAutoFocus();
            }
        }
    }

    // No effect unless a camera is open and previewing; clearing previewing lets onResume start
    // the camera again.
    private void stopPreview()
    {
        if( camera != null )
        {
            if( previewing )
            {
                camera.stopPreview();
                previewing = false;
                camera.cancelAutoFocus();
            }
        }
    }

    // Clears the preview callback before release, and nulls camera so later calls see no open
    // device.
    private void releaseCamera()
    {
        if( camera != null )
        {
            camera.setPreviewCallback( null );
            camera.release();
            camera = null;
        }
    }

    // Writes the bitmap as a quality-100 JPEG named by the current milliseconds under
    // /DCIM/Camera/ on external storage, returns the path through resultIntent, finishes, and asks
    // the media scanner to index it. Returns null when storage is unmounted, too full, or writing
    // fails.
    public String saveBitmap( Bitmap bitmap )
    {
        String sdstatus = Environment.getExternalStorageState();
        String imagePath = null;
        if( sdstatus != null && sdstatus.equals( Environment.MEDIA_MOUNTED ) )
        {
            // 文件系统类
            String destDirString = Environment.getExternalStorageDirectory().getPath();
            StatFs sf = new StatFs( destDirString );
            long size = sf.getBlockSize();
            long blockSize = sf.getAvailableBlocks();
            // Free space in KiB: the product of the two StatFs values divided by 1024; for
            // example, 4096 and 1000 give 4000.
            long leftSpace = size * blockSize / 1024;
            // The requirement uses the uncompressed byte count from getBitmapSize.
            long needSpace = getBitmapSize( bitmap ) / 1024;
            if( leftSpace < needSpace )
            {
                Toast.makeText( getBaseContext(), getResources().getString(R.string.sdcard_full), Toast.LENGTH_LONG ).show();
            }
            else
            {
                FileOutputStream fOut = null;
                String origFilePath = "/DCIM/Camera/";
                destDirString += origFilePath;
                File dir = new File( destDirString );
                if( !dir.exists() )
                {
                    // mkdir creates only the last directory level; the parent check inside the
                    // block covers deeper paths.
                    dir.mkdir();
                }

                String fileName = destDirString + System.currentTimeMillis() + ".jpg";
                // Each break out of this block skips setting imagePath, so the method returns
                // null; the scan call after the block does nothing when given null.
                save: {
                    File file = new File( fileName );
                    // 有效地保证父路径存在
                    File parenet = file.getParentFile();
                    if( parenet != null && !parenet.exists() )
                    {
                        try
                        {
                            parenet.mkdirs();
                        }
                        catch(Exception e )
                        {
                            Toast.makeText( this.getApplicationContext(), getResources().getString(R.string.create_pic_file_has_wrong), 0 );
                            break save;
                        }
                    }
                    try
                    {
                        fOut = new FileOutputStream( fileName );
                        BufferedOutputStream bos = new BufferedOutputStream( fOut );
                        bitmap.compress( Bitmap.CompressFormat.JPEG, 100, bos );
                        bos.flush();
                        bos.close();
                        // 照片保存成功后, 将照片路径返回
                        resultIntent.putExtra( "picPath", fileName );
                        // finish() only schedules the activity to end, so the rest of this method
                        // still runs.
                        setResult( RESULT_OK, resultIntent );
                        finish();
                    }
                    catch(Exception e )
                    {
                        Toast.makeText( getBaseContext(), getResources().getString(R.string.save_pic_has_wrong), Toast.LENGTH_LONG ).show();
                        e.printStackTrace();
                        break save;
                    }
                    finally
                    {
                        if( fOut != null )
                        {
                            try
                            {
                                fOut.close();
                            }
                            catch(IOException e )
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Reached only when neither break ran.
                    imagePath = fileName;
                }
                scanMediaFile( imagePath, this );
            }
        }
        else
        {
            Toast.makeText( this, getResources().getString(R.string.sd_card_no_exist), Toast.LENGTH_LONG ).show();
        }
        return imagePath;
    }

    // Modes 1 and 2 choose different first tip strings with the same second one; other values keep
    // the overlay's own tips, but the window size is passed in every case.
    public void setTipsForMode( int columnType )
    {
        if( drawView != null )
        {
            switch (columnType)
            {
            case 1:
                drawView.setTips(getResources().getString(R.string.upload_id_card_caputure_tipf),
                        getResources().getString(R.string.upload_id_card_caputure_tip));
                break;
            case 2:
                drawView.setTips(getResources().getString(R.string.upload_id_card_caputure_tipb),
                        getResources().getString(R.string.upload_id_card_caputure_tip));
                break;
            default:
                break;
            }
            drawView.setWindowHeight( screenHeight );
            drawView.setWindowWidth( screenWidth );
        }
    }

    public void readMargins( DrawImageView drawView )
    {
        if( drawView != null )
        {
            // Copied once from initViews, after the overlay has its window size and has been
            // drawn.
            cropLeft = drawView.getMagrinLeft();
            cropTop = drawView.getMagrinTop();
            cropRight = drawView.getMagrinRight();
            cropBottom = drawView.getMagrinBottom();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Cleared before starting so that surfaceChanged also acts again; startCamera runs only
        // when no preview is active.
        paused = false;
        if( !previewing )
        {
            try
            {
                startCamera();
            }
            catch(CameraHardwareException e )
            {
                e.printStackTrace();
                showCameraError();
            }
        }
    }

    @Override
    protected void onPause()
    {
        // Set first so a surfaceChanged arriving during teardown leaves the camera alone; the
        // camera is released so other apps can use it.
        paused = true;
        stopPreview();
        releaseCamera();
        super.onPause();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        this.finish();
    }

    // 从本地相册中选择照片
    private void pickImage()
    {
        Intent getImageByCamera = new Intent();
        getImageByCamera.setType( "image/*" );
        getImageByCamera.setAction( Intent.ACTION_PICK );
        // Request code 3 routes the result to the crop step in onActivityResult.
        startActivityForResult( getImageByCamera, 3 );
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // Results other than RESULT_OK, such as a cancelled pick, are ignored.
        if( resultCode == RESULT_OK )
        {
            switch( requestCode )
            {
                case 3:
                    // Requests a 604×382 output with the same 604:382 aspect, so the crop keeps
                    // exactly that shape.
                    startCrop( requestCode, data, 604, 382, 604, 382 );
                    break;

                case 4:
                    try
                    {
                        if( pickedUri != null )
                        {
                            // Reads the crop's output file at albumUri; any exception is printed
                            // and no dialog is shown.
                            bitmap = decodeUri( albumUri );

                            onCropped( requestCode, bitmap );
                        }
                    }
                    catch( Exception e )
                    {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // Shows the confirmation with status 1; if picPath already holds a path, it is also returned
    // and the activity finishes right away.
    private void onCropped( int requestCode, Bitmap bitmap )
    {
        if( requestCode == 4 && bitmap != null )
        {
            // 显示图片选择后的确认窗口
            showVerifyDialog( bitmap, 1 );
            
            if( picPath != null )
            {
                resultIntent.putExtra("picPath", picPath);
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        }
    }

    // 调用系统裁剪图片的方法
    public void startCrop( int requestCode, Intent data, int width, int height, int x, int y )
    {
        // For request 3 the gallery Uri becomes the crop source, and a missing intent or Uri shows
        // a toast and aborts; other request codes reuse the previous pickedUri.
        if( requestCode == 3 )
        {
            if( data == null )
            {
                Toast.makeText( this, getResources().getString(R.string.select_pic_wrong), Toast.LENGTH_LONG ).show();
                return;
            }
            pickedUri = data.getData();
            if( pickedUri == null )
            {
                Toast.makeText( this, getResources().getString(R.string.select_pic_wrong), Toast.LENGTH_LONG ).show();
                return;
            }

        }

        // When external storage is not mounted, createImageUri returns null and no crop is
        // started.
        albumUri = createImageUri();
        if( albumUri == null )
        {
            return;
        }
        Intent it = new Intent( "com.android.camera.action.CROP" );

        it.setDataAndType( pickedUri, "image/*" );
        it.putExtra( "crop", "true" );

        // 获得裁剪框比例
        it.putExtra( "aspectX", x );
        it.putExtra( "aspectY", y );

        // 设置输出宽高,裁剪图片宽高
        it.putExtra( "outputX", width );
        it.putExtra( "outputY", height );
        it.putExtra( "outputFormat", "JPEG" );
        it.putExtra( "noFaceDetection", true );
        // With return-data false and EXTRA_OUTPUT set, the crop writes its image to albumUri
        // instead of returning it in the intent.
        it.putExtra( "return-data", false );
        it.putExtra( MediaStore.EXTRA_OUTPUT, albumUri );

        // Request code 4 routes the cropped file back to onActivityResult.
        startActivityForResult( it, 4 );
    }

    // Builds a file Uri for a new millisecond-named JPEG in /DCIM/Camera/ without creating the
    // file; returns null with a toast when storage is not mounted.
    public Uri createImageUri()
    {
        Uri imageUri = null;
        String status = Environment.getExternalStorageState();
        if( status.equals( Environment.MEDIA_MOUNTED ) )
        {
            String origFilePath = "/DCIM/Camera/";
            String destDirString = Environment.getExternalStorageDirectory().getPath() + origFilePath;
            File dir = new File( destDirString );
            if( !dir.exists() )
            {
                dir.mkdir();
            }
            String fileName = destDirString + System.currentTimeMillis() + ".jpg";
            imageUri = Uri.fromFile( new File( fileName ) );
        }
        else
        {
            Toast.makeText( this, getResources().getString(R.string.sd_card_no_exist), Toast.LENGTH_LONG ).show();
        }
        return imageUri;
    }

    // Returns null for a null Uri, a missing file, or data BitmapFactory cannot decode; the stream
    // is closed whenever it was opened.
    private Bitmap decodeUri( Uri selectedImage ) 
    {
        Bitmap bitmap = null;
        if( selectedImage != null )
        {
            InputStream in = null;
            try
            {
                in = getContentResolver().openInputStream( selectedImage );
                bitmap = BitmapFactory.decodeStream( in );
            }
            catch(FileNotFoundException e )
            {
                e.printStackTrace();
            }
            finally
            {
                if( in != null )
                {
                    try
                    {
                        in.close();
                    }
                    catch(IOException e )
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bitmap;
    }

    public static void scanMediaFile( String path, Context context )
    {
        // A null path or context does nothing, which saveBitmap relies on after a failed save.
        if( path != null && context != null )
        {
            Intent intent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE );
            Uri uri = Uri.fromFile( new File( path ) );
            intent.setData( uri );
            context.sendBroadcast( intent ); // 广播通知multimedia刷新文件夹
        }
    }

    // The builder is reused across calls, so each call overwrites its bitmap, backgrounds and
    // listeners; status 1 and 2 choose the cancel background and are also handed to the cancel
    // listener.
    public void showVerifyDialog( Bitmap bitmap, int status )
    {
        if( bitmap != null )
        {
            if( verifyDialog == null )
            {
                verifyDialog = new VerifyOrCancelDialog.Builder( this );
            }
            verifyDialog.setCancelable( false ); // 设置是否可以接收Back返回按钮
            verifyDialog.setBitmap( bitmap );
            switch( status )
            {
                case 1:
                    verifyDialog.setCancelBackground( R.drawable.upload_id_card_image_cancel_btn_bg ); // 设置取消按钮的背景色
                    break;
                case 2:
                    verifyDialog.setCancelBackground( R.drawable.upload_id_card_image_re_btn_bg ); // 设置取消按钮的背景色
                    break;
                default:
                    break;
            }
            verifyDialog.setVerifyBackground( R.drawable.upload_id_card_image_use_btn_bg );// 设置确认按钮的背景色
            verifyDialog.show();
            verifyDialog.setCancelButtonListener( new CancelClickListener( this, status ) );
            verifyDialog.setVerifyButtonListener( new VerifyClickListener( this, bitmap ) );
        }
    }
    
    private void showCameraError()
    {
        Resources res = getResources();
        // Every camera start failure ends here, so the user sees a short toast and the activity
        // finishes.
        Toast.makeText(getBaseContext(), res.getString(R.string.start_camera_error), Toast.LENGTH_SHORT).show();
        this.finish();
    }
    
    /**
     * 写文件
     * 
     * @param data 数据
     * @param filename 文件名
     * @return 返回文件
     */
    public static File writeFile( byte[] data, String filename )
    {
        BufferedOutputStream stream = null;
        File file = null;
        try
        {
            file = new File( filename );
            FileOutputStream fstream = new FileOutputStream( file );
            stream = new BufferedOutputStream( fstream );
            stream.write( data );
        }
        catch(Exception e )
        {
            e.printStackTrace();
        }
        finally
        {
            if( stream != null )
            {
                
                try
                {
                    stream.close();
                }
                catch(IOException e )
                {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    // Maps the overlay frame into picture pixels by trimming the picture symmetrically to the
    // screen's aspect and then scaling margins by trimmed size over screen size. Example: screen
    // 1280×720 (1.78) and picture 1600×1200 (1.33) give offsetX 0, offsetY (1200 − 1600/1.78)/2 =
    // 150 and a trimmed size of 1600×900; the scale is 1.25 on both axes, so cropLeft 200 becomes
    // x 250 and cropTop 100 becomes y 150 + 125 = 275.
    public void cropBitmap( Bitmap bitmap )
    {
        if( bitmap != null )
        {
            int picWidth = bitmap.getWidth();
            int picHeight = bitmap.getHeight();
            float interval = ((float)(cropRight - cropLeft)) / (cropBottom -cropTop);
            imageAspect = (float)picWidth / picHeight;
            screenAspect = (float)screenWidth / screenHeight;
            // A wider screen trims top and bottom; otherwise left and right are trimmed.
            if( screenAspect > imageAspect )
            {
                offsetX = 0f;
                offsetY = (picHeight - picWidth / screenAspect) / 2f;
            }
            else
            {
                offsetX = (picWidth - picHeight * screenAspect) / 2f;
                offsetY = 0f;
            }
            int realWidth = (int)(picWidth - offsetX * 2);
            int realHeight = (int)(picHeight - offsetY * 2);
            try
            {
                // If the region falls outside the picture, createBitmap throws, the exception is
                // swallowed, and the field keeps its old bitmap.
                this.bitmap = Bitmap.createBitmap( bitmap, (int)(offsetX + cropLeft * ((float)realWidth / screenWidth)),
                        (int)(offsetY + cropTop * ((float)realHeight / screenHeight)),
                        (int)((float)realWidth / screenWidth * (cropRight - cropLeft)),
                        (int)(((float)realHeight / screenHeight) * (cropBottom -cropTop)));
                // This is the parameter, the uncropped source, recycled only after the copy
                // succeeds.
                if( bitmap != null && !bitmap.isRecycled() )
                {
                    bitmap.recycle();
                }
            }
            catch(Exception e )
            {
            }
        }
    }

    public int getBitmapSize( Bitmap bitmap )
    {
        // For example, ARGB_8888 at 1600 pixels wide has 6400-byte rows, and 1200 rows give
        // 7,680,000 bytes.
        return bitmap.getRowBytes() * bitmap.getHeight(); // 返回位图的字节数
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Frees the last image's pixel memory once the activity is gone.
        recycleBitmap();
    }

    public void recycleBitmap()
    {
        // Nulling the field after recycle prevents a second recycle.
        if( bitmap != null && !bitmap.isRecycled() )
        {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
