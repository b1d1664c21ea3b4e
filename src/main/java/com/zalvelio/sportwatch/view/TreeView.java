/*
 * Draws a tree that grows with a progress value: up to 1000 a sapling, above that a big tree that
 * gains leaves stage by stage, then flowers that take the leaves' places, then apples that take
 * the flowers' places. Bitmap lists come from loadLeaves, loadFlowers, loadApples and
 * loadButterflies, and every position is placed inside the box given by originX, originY,
 * areaWidth and areaHeight. onDraw does nothing until startAnimating, works out positions lazily
 * whenever stagesBuilt is false, and posts another invalidate after each frame, so the shine and
 * butterflies keep pulsing without outside calls.
 */
package com.zalvelio.sportwatch.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.zalvelio.sportwatch.R;

import java.util.ArrayList;
import java.util.List;

public class TreeView extends View {

	/**
	 * One Paint for every bitmap; its alpha is changed for butterflies and shine, so onDraw sets
	 * it back to 255 at the start of each frame.
	 */
	Paint paint;
	/**
	 * Drawn with its top-left corner at originX, originY whenever progress is above 1000.
	 */
	Bitmap bigTreeBitmap;
	private Bitmap saplingBitmap;
	private Bitmap shineBitmap;
	private  List<Bitmap> leafBitmaps;
	private  List<Bitmap> flowerBitmaps;
	private  List<Bitmap> appleBitmaps;
	List<Bitmap> butterflyBitmaps;

	/**
	 * Gate for onDraw; only startAnimating sets it and nothing in this class clears it.
	 */
	boolean started = false;
	
	/**
	 * Starts at 250, below maxProgress, so the sapling shows until setProgress raises it.
	 */
	private int progress = 250;
	
	/**
	 * Progress above this switches from sapling to big tree and is also where the stage count
	 * starts.
	 */
	private final int maxProgress = 1000;
	/**
	 * The pictures whose positions are being computed, which getBitmapWidth/Height measure: set to
	 * the leaves, the flowers or the apples before their coordinates are worked out.
	 */
	private List<Bitmap> measuredBitmaps;

	/**
	 * False means the positions for the current phase must be worked out on the next draw;
	 * setProgress and placeItems clear it, and onDraw sets it once it has computed them.
	 */
	private boolean stagesBuilt = false;
	/**
	 * Stays false until placeItems has loaded butterflyBitmaps, so onDraw never reads that list
	 * before it exists.
	 */
	private boolean butterfliesEnabled = false;

	/**
	 * Number of leaf, flower and apple slots; each of those load methods adds exactly 10 bitmaps
	 * to match.
	 */
	private final int maxBranches = 10;
	/**
	 * Pulse value shared by the butterflies and the shine; both step it by 2 per draw in the
	 * direction shineFadingIn gives, each clamping to its own range first.
	 */
	private int shineAlpha = 0;
	private boolean shineFadingIn = true;

	private int branchCount = maxBranches;

	/**
	 * 每个树枝上的苹果在大树中的左上角坐标
	 */
	private PointF[] appleCoords = new PointF[maxBranches];
	/**
	 * 每个树枝上的花在大树中的左上角坐标
	 */
	private PointF[] flowerCoords = new PointF[maxBranches];
	/**
	 * 每个树枝上的叶子在大树中的左上角坐标
	 */
	private PointF[] leafCoords = new PointF[maxBranches];
	/**
	 * 4只蝴蝶在大树中的左上角坐标
	 */
	private PointF[] butterflyCoords = new PointF[4];
	/**
	 * Zero makes the first updateButterflies call place the butterflies at once, since the current
	 * time is far more than 2000 ms past it.
	 */
	private long lastButterflyTime = 0;

	/**
	 * Size of the box, measured from originX and originY, in which every leaf, flower, apple and
	 * butterfly position is computed.
	 */
	int areaWidth;
	int areaHeight;
	/**
	 * Top-left of the big tree bitmap and of the placement box.
	 */
	int originX;
	int originY;

	/**
	 * 视图区域宽度
	 */
	int viewWidth;
	/**
	 * 视图区域高度
	 */
	int viewHeight;

	public TreeView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		initView();
	}

	public TreeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * 画苹果
	 */
	private void drawApples(Canvas canvas, int count) {
		// Draws apples from slot 0 upward; count must be at most 10, the size of both the list and
		// the coordinate array, which onDraw ensures by capping it.
		for (int i = 0; i < count; i++) {
			canvas.drawBitmap(appleBitmaps.get(i), appleCoords[i].x, appleCoords[i].y, paint);
		}
	}

	/**
	 * 获取当前要画的图的宽度
	 */
	private int getBitmapWidth(int index) {
		// The list is picked by reference comparison with measuredBitmaps; if it matches none, as
		// before any position has been computed, the width is 0. index must lie in 0 to 9.
		int width = 0;
		if (measuredBitmaps == appleBitmaps) {
			// 苹果
			width = appleBitmaps.get(index).getWidth();
		} else if (measuredBitmaps == flowerBitmaps) {
			// 花
			width = flowerBitmaps.get(index).getWidth();
		} else if (measuredBitmaps == leafBitmaps) {
			// 叶子
			width = leafBitmaps.get(index).getWidth();
		}
		return width;
	}

	/**
	 * 画花
	 */
	private void drawFlowers(Canvas canvas, int count) {
		// Counts down from slot 9, so count 7 draws slots 9 to 3; the lower slots are the ones
		// apples have taken.
		for (int i = maxBranches - 1;i >= maxBranches - count; i--) {
			canvas.drawBitmap(flowerBitmaps.get(i), flowerCoords[i].x, flowerCoords[i].y, paint);
		}
	}

	/**
	 * 获取当前要画的图的高度
	 */
	private int getBitmapHeight(int index) {
		// Same list choice as getBitmapWidth, returning 0 when measuredBitmaps matches none.
		int height = 0;
		if (measuredBitmaps == appleBitmaps) {
			// 苹果
			height = appleBitmaps.get(index).getHeight();
		} else if (measuredBitmaps == flowerBitmaps) {
			// 花
			height = flowerBitmaps.get(index).getHeight();
		} else if (measuredBitmaps == leafBitmaps) {
			// 叶子
			height = leafBitmaps.get(index).getHeight();
		}
		return height;
	}


	private void drawButterflies(Canvas canvas, int count) {
		// 蝴蝶的不透明度在100到255之间往复变化
		if (shineAlpha > 255) {
			shineAlpha = 255;
			shineFadingIn = false;
		} else if (shineAlpha < 100) {
			shineAlpha = 100;
			shineFadingIn = true;
		}
		paint.setAlpha(shineAlpha);
		if (shineFadingIn) {
			shineAlpha += 2;
		} else {
			shineAlpha -= 2;
		}

		// 画蝴蝶
		if (count > 4) {
			// Only four coordinates and four butterfly bitmaps exist; the flower phase can ask for
			// 5 (10 / 2).
			count = 4;
		}
		for (int i = 0; i < count; i++) {
			canvas.drawBitmap(butterflyBitmaps.get(i), butterflyCoords[i].x, butterflyCoords[i].y, paint);
		}

		// 重绘
		postInvalidate();
	}


	private void initView() {
		paint = new Paint();

		// Each drawable is cast to BitmapDrawable to reach its Bitmap; the layout listener
		// registered below fires once the view has been laid out.
		bigTreeBitmap=((BitmapDrawable)getResources().getDrawable(R.drawable.records_center_big_tree)).getBitmap();
		saplingBitmap=((BitmapDrawable) getResources().getDrawable(R.drawable.records_center_sapling)).getBitmap();
		shineBitmap=((BitmapDrawable)getResources().getDrawable(R.drawable.records_center_shine)).getBitmap();
		// 监听视图布局完成
		ViewTreeObserver vto = getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new TreeLayoutListener(TreeView.this));
	}
	private void updateButterflies() {
		// 初始化蝴蝶的坐标
		// 检查当前时间是否距上次蝴蝶换位超过一定时间，如果超过，需要重置蝴蝶的位置
		final long currentTime = System.currentTimeMillis();
		// Runs every frame, but positions move at most once every 2 seconds. x falls between
		// originX and originX + areaWidth, y between originY / 2 and originY / 2 + areaHeight;
		// e.g. originY 200 and areaHeight 300 give y from 100 to 400.
		if (currentTime - lastButterflyTime > 2000) {
			lastButterflyTime = currentTime;
			// 随机分配新的位置
			butterflyCoords[0] = new PointF((float) (originX + Math.random() * areaWidth), (float) (originY / 2 + Math.random() * areaHeight));
			butterflyCoords[1] = new PointF((float) (originX + Math.random() * areaWidth), (float) (originY / 2 + Math.random() * areaHeight));
			butterflyCoords[2] = new PointF((float) (originX + Math.random() * areaWidth), (float) (originY / 2 + Math.random() * areaHeight));
			butterflyCoords[3] = new PointF((float) (originX + Math.random() * areaWidth), (float) (originY / 2 + Math.random() * areaHeight));
		}
	}

	/**
	 * 加载蝴蝶图片到butterflyBitmaps中
	 */
	void loadButterflies() {
		// Builds a new list each call; the order added is the order drawButterflies uses when it
		// draws the first count of them.
		butterflyBitmaps = new ArrayList<Bitmap>();
		butterflyBitmaps.add(((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.records_center_butterfly)).getBitmap());
		butterflyBitmaps.add(((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.records_center_butterfly_2)).getBitmap());
		butterflyBitmaps.add(((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.records_center_butterfly_3)).getBitmap());
		butterflyBitmaps.add(((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.records_center_butterfly_4)).getBitmap());
	}

	/**
	 * Runs once the layout listener has set the origin and loaded the apples, flowers and leaves:
	 * loads the butterflies and lets them fly, and has the next draw work out every position from
	 * the new origin.
	 */
	final void placeItems() {
		loadButterflies();
		butterfliesEnabled = true;
		stagesBuilt = false;
	}

	/**
	 * Opens the gate in onDraw; from then on the view redraws itself every frame.
	 */
	final void startAnimating() {
		started = true;
	}

	/**
	 * 重新计算花儿的位置
	 */
	private void computeFlowerCoords() {
		// 花在叶子之后绘制，会遮住叶子
		measuredBitmaps = flowerBitmaps;
		// Each slot is the box origin plus a fraction of the area minus a fraction of the bitmap's
		// own size, in int arithmetic, so measuredBitmaps must point at the flowers first; e.g.
		// originX 100, areaWidth 400 and a 50-pixel-wide flower give slot 0 x = 100 + 200 - 20 =
		// 280.
		flowerCoords[0] = new PointF(originX + areaWidth / 2 - getBitmapWidth(0) * 2 / 5, originY - getBitmapWidth(0) * 9 / 10);
		// Integer division truncates: 50 * 2 / 3 gives 33, so with the same box a 50-pixel flower
		// in slot 1 gets x = 100 + 133 - 33 = 200.
		flowerCoords[1] = new PointF(originX + areaWidth / 3 - getBitmapWidth(1) * 2 / 3, originY - getBitmapWidth(1) * 3 / 4);
		flowerCoords[2] = new PointF(originX + areaWidth * 2 / 3 - getBitmapWidth(2) * 9 / 10, originY + areaHeight / 4 - getBitmapHeight(2) * 4 / 3);
		flowerCoords[3] = new PointF(originX + areaWidth / 4 - getBitmapWidth(3) * 2 / 3, originY + areaHeight / 4 + getBitmapHeight(3) / 3);
		flowerCoords[4] = new PointF(originX + areaWidth / 4 - getBitmapWidth(4) * 7 / 9, originY + areaHeight / 4 - getBitmapHeight(4) * 2 / 3);

		flowerCoords[5] = new PointF(originX + areaWidth / 2 + getBitmapWidth(5) * 4 / 5, originY + areaHeight / 2 - getBitmapHeight(5) * 3 / 2);
		flowerCoords[6] = new PointF(originX + areaWidth / 2 - getBitmapWidth(6) / 5, originY + areaHeight / 2 + getBitmapHeight(6) / 3);
		flowerCoords[7] = new PointF(originX + getBitmapWidth(7) / 3, originY + areaHeight / 2 - getBitmapHeight(7) / 2);
		flowerCoords[8] = new PointF(originX + areaWidth / 3 - getBitmapWidth(8) * 3 / 5, originY + areaHeight / 2 + getBitmapHeight(8) / 5);
		flowerCoords[9] = new PointF(originX + areaWidth - getBitmapWidth(9) * 8 / 15, originY + areaHeight * 2 / 3 - getBitmapHeight(9));
	}

	/**
	 * 重新计算叶子位置
	 */
	private void computeLeafCoords() {
		measuredBitmaps = leafBitmaps;
		// Leaf slot i sits at or near flower slot i because onDraw swaps leaf i for flower i as
		// stages pass; slot 0 uses the same formula for both.
		leafCoords[0] = new PointF(originX + areaWidth / 2 - getBitmapWidth(0) * 2 / 5, originY - getBitmapWidth(0) * 9 / 10);
		leafCoords[1] = new PointF(originX + areaWidth / 3 - getBitmapWidth(1), originY - getBitmapWidth(1) * 5 / 6);
		leafCoords[2] = new PointF(originX + areaWidth * 2 / 3 - getBitmapWidth(2) * 9 / 10, originY + areaHeight / 4 - getBitmapHeight(2) * 17 / 12);
		leafCoords[3] = new PointF(originX + areaWidth / 4 - getBitmapWidth(3) / 3, originY + areaHeight / 4 + getBitmapHeight(3) / 3);
		leafCoords[4] = new PointF(originX + areaWidth / 4 - getBitmapWidth(4) / 8, originY + areaHeight / 4 - getBitmapHeight(4) * 3 / 5);

		leafCoords[5] = new PointF(originX + areaWidth / 2 + getBitmapWidth(5), originY + areaHeight / 2 - getBitmapHeight(5) * 7 / 6);
		leafCoords[6] = new PointF(originX + areaWidth / 2 - getBitmapWidth(6) / 5, originY + areaHeight * 3 / 5 - getBitmapHeight(6) * 4 / 5);
		leafCoords[7] = new PointF(originX + getBitmapWidth(7) / 3, originY + areaHeight / 2 - getBitmapHeight(7) / 4);
		leafCoords[8] = new PointF(originX + areaWidth / 3 - getBitmapWidth(8) * 3 / 5, originY + areaHeight / 2 + getBitmapHeight(8) * 5 / 10);
		leafCoords[9] = new PointF(originX + areaWidth - getBitmapWidth(9) * 4 / 5, originY + areaHeight * 2 / 3 - getBitmapHeight(9) * 7 / 5);
	}

	/**
	 * 加载苹果图像到appleBitmaps.get(i)中
	 */
	public final void loadApples() {
		// A new list each call; list index i is apple slot i in appleCoords.
		appleBitmaps = new ArrayList<Bitmap>();
		appleBitmaps.add(((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.records_center_apple_1)).getBitmap());
		appleBitmaps.add(((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.records_center_apple_2)).getBitmap());
		appleBitmaps.add(((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.records_center_apple_3)).getBitmap());
		appleBitmaps.add(((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.records_center_apple_4)).getBitmap());
		appleBitmaps.add(((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.records_center_apple_5)).getBitmap());
		appleBitmaps.add(((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.records_center_apple_6)).getBitmap());
		appleBitmaps.add(((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.records_center_apple_7)).getBitmap());
		appleBitmaps.add(((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.records_center_apple_8)).getBitmap());
		appleBitmaps.add(((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.records_center_apple_9)).getBitmap());
		appleBitmaps.add(((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.records_center_apple_10)).getBitmap());
	}

	/**
	 * 设置进度
	 *  @param progress 值
	 */
	public final void setProgress(int progress) {
		// No invalidate is needed once started, because onDraw posts the next frame itself; before
		// startAnimating the value is only stored.
		this.progress = progress;
		// 需要重新计算
		stagesBuilt = false;
	}

	/**
	 * 加载花图片到flowerBitmaps.get(i)中
	 */
	public final void loadFlowers() {
		// Index i pairs with flowerCoords[i]; flower i is drawn in place of leaf i.
		flowerBitmaps = new ArrayList<Bitmap>();
		flowerBitmaps.add(((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.records_center_flower1)).getBitmap());
		flowerBitmaps.add(((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.records_center_flower2)).getBitmap());
		flowerBitmaps.add(((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.records_center_flower3)).getBitmap());
		flowerBitmaps.add(((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.records_center_flower4)).getBitmap());
		flowerBitmaps.add(((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.records_center_flower5)).getBitmap());
		flowerBitmaps.add(((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.records_center_flower6)).getBitmap());
		flowerBitmaps.add(((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.records_center_flower7)).getBitmap());
		flowerBitmaps.add(((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.records_center_flower8)).getBitmap());
		flowerBitmaps.add(((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.records_center_flower9)).getBitmap());
		flowerBitmaps.add(((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.records_center_flower10)).getBitmap());
	}

	/**
	 * 加载叶子图片到leafBitmaps.get(i)中
	 */
	public final void loadLeaves() {
		// Index i pairs with leafCoords[i].
		leafBitmaps = new ArrayList<Bitmap>();
		leafBitmaps.add(((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.records_center_leaf_1)).getBitmap());
		leafBitmaps.add(((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.records_center_leaf_2)).getBitmap());
		leafBitmaps.add(((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.records_center_leaf_3)).getBitmap());
		leafBitmaps.add(((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.records_center_leaf_4)).getBitmap());
		leafBitmaps.add(((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.records_center_leaf_5)).getBitmap());
		leafBitmaps.add(((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.records_center_leaf_6)).getBitmap());
		leafBitmaps.add(((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.records_center_leaf_7)).getBitmap());
		leafBitmaps.add(((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.records_center_leaf_8)).getBitmap());
		leafBitmaps.add(((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.records_center_leaf_9)).getBitmap());
		leafBitmaps.add(((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.records_center_leaf_10)).getBitmap());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (!started) {
			// 还没就绪就不绘制
			return;
		}

		// 恢复画笔不透明度
		paint.setAlpha(255);

		// Progress of exactly 1000 is not above maxProgress, so it still shows the sapling.
		if (progress > maxProgress) {
			// 画出一棵大树
			canvas.drawBitmap(bigTreeBitmap, originX, originY, paint);

			// 计算当前阶段数：第一阶段需要1500点进度，之后每一阶段比上一阶段多500点
			int offset = 1500;
			// Stage n needs progress of at least 1000 + 1500n + 250n(n-1): 2500 for one stage,
			// 4500 for two, 38500 for ten, 126000 for twenty. E.g. progress 5000 passes 2500 and
			// 4500 but not 7000, so stageCount ends at 2.
			int stageCount = 0;
			int start = maxProgress;
			while (true) {
				if (progress - start - offset >= 0) {
					start += offset;
					offset += 500;
					stageCount++;
				} else {
					break;
				}
			}

			// Below 10 stages only leaves 0 to stageCount-1 are drawn; from 1001 to 2499 that is
			// zero leaves, a bare tree.
			if (stageCount < 10) {
				// 画叶子
				if (!stagesBuilt) {
					computeLeafCoords();
					stagesBuilt = true;
				}
				for (int i = 0; i < stageCount; i++) {
					canvas.drawBitmap(leafBitmaps.get(i), leafCoords[i].x, leafCoords[i].y, paint);
				}
			} else if (stageCount <= 20) {
				// 画叶子和花
				stageCount -= 10;
				// Here stageCount runs 0 to 10 and counts flowers; both sets of positions are
				// needed because leaves and flowers show together.
				if (!stagesBuilt) {
					computeFlowerCoords();
					computeLeafCoords();
					stagesBuilt = true;
				}

				// 画叶子
				int leafCount = maxBranches - stageCount;
				for (int i = maxBranches - 1; i >= maxBranches - leafCount; i--) {
					canvas.drawBitmap(leafBitmaps.get(i), leafCoords[i].x, leafCoords[i].y, paint);
				}

				// 画花
				for (int i = 0; i < stageCount; i++) {
					canvas.drawBitmap(flowerBitmaps.get(i), flowerCoords[i].x, flowerCoords[i].y, paint);
				}

				// 画蝴蝶
				if (butterfliesEnabled) {
					// updateButterflies must run before drawing because butterflyCoords stays null
					// until its first call; stageCount / 2 asks for 0 to 5 butterflies, cut to 4
					// inside.
					updateButterflies();
					drawButterflies(canvas, stageCount / 2);
				}

			} else {
				// 画果实和花
				int appleCount = stageCount - 20;
				// From 30 stages on the apple count stays at 10, so every slot holds an apple and
				// no flowers are drawn.
				if (appleCount > 10) {
					appleCount = 10;
				}

				// Leaf positions are not recomputed here because leaves are no longer drawn in
				// this phase.
				if (!stagesBuilt) {
					computeFlowerCoords();

					// 计算苹果坐标
					measuredBitmaps = appleBitmaps;
					// Apples use the same origin-plus-fraction scheme as flowers and leaves, with
					// measuredBitmaps pointed at the apples so the size helpers read their
					// bitmaps.
					appleCoords[0] = new PointF(originX + areaWidth / 2 - getBitmapWidth(0) / 5, originY + getBitmapWidth(0) / 9);
					appleCoords[1] = new PointF(originX + areaWidth / 3 - getBitmapWidth(1) * 2 / 3, originY - getBitmapWidth(1) / 4);
					appleCoords[2] = new PointF(originX + areaWidth * 2 / 3 - getBitmapWidth(2) * 4 / 16, originY + areaHeight / 4 - getBitmapHeight(2) * 6 / 15);
					appleCoords[3] = new PointF(originX + areaWidth / 4 - getBitmapWidth(3) * 2 / 3, originY + areaHeight / 4 + getBitmapHeight(3) / 3);
					appleCoords[4] = new PointF(originX + areaWidth / 4 + getBitmapWidth(4) / 3, originY + areaHeight / 4 + getBitmapHeight(4) / 4);
					appleCoords[5] = new PointF(originX + areaWidth * 2 / 3 - getBitmapWidth(5) * 2 / 5, originY + areaHeight / 2 - getBitmapHeight(5) / 4);
					appleCoords[6] = new PointF(originX + areaWidth / 2 - getBitmapWidth(6) / 5, originY + areaHeight / 2 + getBitmapHeight(6) / 2);
					appleCoords[7] = new PointF(originX - getBitmapWidth(7) / 3, originY + areaHeight / 2 - getBitmapHeight(7) / 2);
					appleCoords[8] = new PointF(originX + areaWidth / 3 - getBitmapWidth(8) * 3 / 5, originY + areaHeight / 2 + getBitmapHeight(8) / 5);
					appleCoords[9] = new PointF(originX + areaWidth - getBitmapWidth(9) * 2 / 5, originY + areaHeight * 2 / 3);

					stagesBuilt = true;
				}

				// 画苹果
				drawApples(canvas, appleCount);

				// 画花
				drawFlowers(canvas, maxBranches - appleCount);

				// 画蝴蝶
				if (appleCount < maxBranches && butterfliesEnabled) {
					// Butterflies thin out as apples appear: 4 - appleCount / 3 gives 4 for 1 to 2
					// apples, 3 for 3 to 5, 2 for 6 to 8 and 1 for 9; with all 10 apples none are
					// drawn.
					updateButterflies();
					drawButterflies(canvas, 4 - appleCount / 3);
				}

			}
		} else {
			// 画一颗树苗
			paint.setAlpha(255);
			// Sapling and shine share one anchor: x centres the shine's width in the view and y
			// puts the sapling's bottom edge on the view's bottom.
			canvas.drawBitmap(saplingBitmap, (viewWidth - shineBitmap.getWidth()) / 2, viewHeight - saplingBitmap.getHeight(),
					paint);
		}

		// 画闪光
		if (shineAlpha > 255) {
			// The shine pulses between 30 and 255 in steps of 2, about 113 frames each way when
			// nothing else moves it; clamping before setAlpha pulls back any value the butterfly
			// step left outside this range.
			shineAlpha = 255;
			shineFadingIn = false;
		} else if (shineAlpha < 30) {
			shineAlpha = 30;
			shineFadingIn = true;
		}
		paint.setAlpha(shineAlpha);
		canvas.drawBitmap(shineBitmap, (viewWidth - shineBitmap.getWidth()) / 2, viewHeight - saplingBitmap.getHeight(), paint);
		if (shineFadingIn) {
			shineAlpha += 2;
		} else {
			shineAlpha -= 2;
		}
		// 重绘
		postInvalidate();
	}
}
