/*
 * Runs a live wallpaper whose engine draws through a SurfaceView subclass bound to the engine's
 * own surface holder. Each time the engine turns visible with a live surface, drawOnSurface locks
 * a canvas. In preview it draws the WallpaperHelper bitmap and starts an endlessly repeating
 * Lottie animation, whose update listener redraws bitmap and animation on each frame. Outside
 * preview it draws only a static bitmap, falling back to the system wallpaper. The shared
 * isCanvasLocked flag keeps a canvas from being locked twice and lets the finally block post only
 * a canvas it holds.
 */
package com.quavafen.stepaward.module.wallpaper;

import android.animation.ValueAnimator;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.service.wallpaper.WallpaperService;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieResult;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.quavafen.stepaward.base.utils.DisplayUtils;
import com.zensaza.app.StringCrypto;

/**
 * 动态壁纸+动画
 */
public class LiveWallpaperService extends WallpaperService {
	private static final String TAG =
			StringCrypto.encrypt("");

	/**
	 * Shared by the service and its engines, and reloaded from WallpaperHelper before each draw.
	 */
	private Bitmap wallpaperBitmap; //壁纸bitmap

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtils.d(TAG, StringCrypto.encrypt(""));

		wallpaperBitmap = WallpaperHelper.getInstance().getWallpaperBitmap();
	}

	@Override
	public Engine onCreateEngine() {
		return new LiveEngine(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtils.d(TAG,
				StringCrypto.encrypt(""));
	}

	/**
	 * 壁纸引擎
	 */
	public class LiveEngine extends Engine {
		public Rect visibleRect = new Rect();
		private SurfaceViewTemplate surfaceView;
		private final Context context;
		/**
		 * Set by the engine's surface callbacks. Animation ticks stop drawing while it is true.
		 */
		private boolean isSurfaceDestroyed = false;//记录是否已经Destroyed了
		/**
		 * Read and written by both drawOnSurface and drawAnimationFrame, so neither locks a second
		 * canvas before the first is posted.
		 */
		private boolean isCanvasLocked = false;//记录是否使用了canvas

		public class SurfaceViewTemplate extends SurfaceView implements SurfaceHolder.Callback {
			private Canvas drawCanvas;
			private SurfaceHolder surfaceHolder;
			private LottieDrawable lottieDrawable;

			public SurfaceViewTemplate(Context context) {
				this(context, null);
			}

			public SurfaceViewTemplate(Context context, AttributeSet attrs) {
				this(context, attrs, 0);
			}

			public SurfaceViewTemplate(Context context, AttributeSet attrs, int defStyleAttr) {
				super(context, attrs, defStyleAttr);
			}

			/**
			 * Returns the engine's holder instead of the view's own, so every lockCanvas draws
			 * onto the wallpaper surface.
			 */
			@Override
			public SurfaceHolder getHolder() {
				return getSurfaceHolder();
			}

			@Override
			public void surfaceCreated(SurfaceHolder surfaceHolder) {

				LogUtils.d(StringCrypto.encrypt(""),
						StringCrypto.encrypt(""));
			}

			@Override
			public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

				LogUtils.d(StringCrypto.encrypt(""),
						StringCrypto.encrypt(""));
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

			}

			public void detachSurface() {
				super.onDetachedFromWindow();
			}

			void drawOnSurface() {
				LogUtils.d(StringCrypto.encrypt(""),
						StringCrypto.encrypt(""));

				try {
					surfaceHolder = getHolder();
					if (surfaceHolder != null) {
						surfaceHolder.addCallback(this);
						if (!isCanvasLocked) {
							drawCanvas = surfaceHolder.lockCanvas();
							isCanvasLocked = drawCanvas != null;
						}

						if (drawCanvas != null) {
							//预览状态播放动画，非预览状态播放静态图片
							if (isPreview()) {
								LogUtils.d(StringCrypto.encrypt(""),
										StringCrypto.encrypt(""));
								drawWallpaperFrame();
								startLottieAnimation();
							}

							//非预览状态时绘制壁纸背景
							if (!isPreview()) {
								drawWallpaperBackground(drawCanvas);

							}
						}
					}
				} catch (Exception e) {
					// 失败时记录异常并释放画布
					LogUtils.e(e.getMessage());
				} finally {
					// Runs whether drawing finished or threw, posting the canvas only while this
					// view still holds the lock.
					synchronized (this) {
						if (isCanvasLocked && drawCanvas != null && surfaceHolder != null) {
							surfaceHolder.unlockCanvasAndPost(drawCanvas);
							isCanvasLocked = false;
						}
					}
				}
			}

			//绘制壁纸背景
			private void drawWallpaperBackground(Canvas canvas) {
				// When the helper has no bitmap, the system wallpaper is used, and the cast
				// requires that drawable to be a BitmapDrawable.
				wallpaperBitmap = WallpaperHelper.getInstance().getWallpaperBitmap();
				if (wallpaperBitmap == null) {
					Drawable drawable =
							WallpaperManager.getInstance(getApplicationContext()).getDrawable();
					wallpaperBitmap = ((BitmapDrawable) drawable).getBitmap();
				}
				canvas.drawBitmap(wallpaperBitmap, 0, 0, null);
			}

			/**
			 * Draws at the top-left corner of the canvas that drawOnSurface has locked.
			 */
			private void drawWallpaperFrame() {
				wallpaperBitmap = WallpaperHelper.getInstance().getWallpaperBitmap();
				drawCanvas.drawBitmap(wallpaperBitmap, 0, 0, null);
			}

			/**
			 * Called on each animator update. It needs the canvas and holder left from
			 * drawOnSurface, relocks if needed, draws the bitmap and then the animation at the
			 * offset startLottieAnimation uses, and posts the frame.
			 */
			private void drawAnimationFrame() {


				if (drawCanvas != null && surfaceHolder != null) {
					try {
						if (!isCanvasLocked) {
							drawCanvas = surfaceHolder.lockCanvas();
							isCanvasLocked = drawCanvas != null;
						}
						wallpaperBitmap = WallpaperHelper.getInstance().getWallpaperBitmap();
						drawCanvas.drawBitmap(wallpaperBitmap, 0, 0, null);
						drawCanvas.save();

						// On Xiaomi devices at API 27 or 28 the animation sits 120 dp from the
						// right edge and 5 dp from the top. Everywhere else it sits 185 dp from
						// the left and 120 dp above the bottom.
						if (RomUtils.isXiaomi()) {
							if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1 || Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
								drawCanvas.translate(ScreenUtils.getScreenWidth() -
												DisplayUtils.dp2px(120),
										DisplayUtils.dp2px(5));
							} else {
								drawCanvas.translate(DisplayUtils.dp2px(185),
										ScreenUtils.getScreenHeight() -
												DisplayUtils.dp2px(120));
							}
						} else {
							drawCanvas.translate(DisplayUtils.dp2px(185),
									ScreenUtils.getScreenHeight() - DisplayUtils.dp2px(120));
						}
						// save and restore keep the translation from carrying into the next
						// frame's bitmap draw.
						lottieDrawable.draw(drawCanvas);
						drawCanvas.restore();
						surfaceHolder.unlockCanvasAndPost(drawCanvas);
						isCanvasLocked = false;
					} catch (Exception e) {
						LogUtils.e(e.getMessage());
					}
				}
			}

			private void onAnimationTick(ValueAnimator valueAnimator){
				// Outside these conditions the animator keeps repeating but draws nothing.
				if (isPreview() && isVisible() && !isSurfaceDestroyed) {
					drawAnimationFrame();
				}
			}

			//开始绘制动画
			private void startLottieAnimation() {
				// The translation applies only to this first frame and is undone by restore before
				// start().
				drawCanvas.save();
				if (RomUtils.isXiaomi()) {
					if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1 || Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
						drawCanvas.translate(ScreenUtils.getScreenWidth() - DisplayUtils.dp2px(120),
								DisplayUtils.dp2px(5));
					} else {
						drawCanvas.translate(DisplayUtils.dp2px(185),
								ScreenUtils.getScreenHeight() - DisplayUtils.dp2px(120));
					}
				} else {
					drawCanvas.translate(DisplayUtils.dp2px(185),
							ScreenUtils.getScreenHeight() - DisplayUtils.dp2px(120));
				}

				// Cancels the old drawable, so showing the preview again does not leave two
				// animators drawing.
				if (lottieDrawable != null) {
					lottieDrawable.cancelAnimation();
				}
				lottieDrawable = new LottieDrawable();
				lottieDrawable.enableMergePathsForKitKatAndAbove(true);
				// The view acts as the drawable's Drawable.Callback.
				lottieDrawable.setCallback(this);
				lottieDrawable.setScale(0.5f);
				// Bounds are 140 by 120 dp, and the content is drawn at half scale.
				lottieDrawable.setBounds(0, 0, DisplayUtils.dp2px(140), DisplayUtils.dp2px(120));
				// Loads the composition from assets synchronously, on the thread that is drawing.
				LottieResult<LottieComposition> result = LottieCompositionFactory.fromAssetSync(getContext()
						,
						StringCrypto.encrypt(""));
				lottieDrawable.setComposition(result.getValue());
				lottieDrawable.setRepeatCount(LottieDrawable.INFINITE);
				// Each animator update funnels into onAnimationTick, which decides whether to draw
				// a frame.
				lottieDrawable.addAnimatorUpdateListener(valueAnimator ->
						onAnimationTick(valueAnimator));
				lottieDrawable.draw(drawCanvas);

				drawCanvas.restore();
				// start() comes after the first frame is drawn, so later frames arrive only
				// through the update listener.
				lottieDrawable.start();
			}


		}



		LiveEngine(@NonNull Context context) {
			super();
			this.context = context;
		}

		/**
		 * Detaches any earlier view before creating a new one bound to this engine.
		 */
		private void recreateTemplate() {
			if (surfaceView != null) {
				surfaceView.detachSurface();
				surfaceView = null;
			}
			surfaceView = new SurfaceViewTemplate(this.context);
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);

			LogUtils.d(StringCrypto.encrypt(""),
					StringCrypto.encrypt(""
					));
			recreateTemplate();
			// Only the non-preview engine attaches the service to WallpaperHelper.
			if (!isPreview()) {
				WallpaperHelper.getInstance().attach(LiveWallpaperService.this);
			}
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// Stops the infinite animation so its listener no longer fires for this engine.
			if (surfaceView != null && surfaceView.lottieDrawable != null) {
				surfaceView.lottieDrawable.cancelAnimation();
			}
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
			super.onSurfaceCreated(surfaceHolder);
			isSurfaceDestroyed = false;
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			isSurfaceDestroyed = true;
			LogUtils.d(StringCrypto.encrypt(""),
					StringCrypto.encrypt(""));
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);

			LogUtils.d(StringCrypto.encrypt(""),
					StringCrypto.encrypt("") + visible);

			if (surfaceView != null) {
				// Every switch to visible draws once, and in preview that also rebuilds the
				// animation.
				if (visible && !isSurfaceDestroyed) {
					surfaceView.drawOnSurface();
				}
			}
		}
	}
}
