/*
 * Finds thresholded objects on an 8-bit image of one or three slices, ranks them by area and
 * traces each with the wand into a named ROI. It then pastes each object, rotated and enlarged,
 * onto its own slice of a new stack and tiles that stack as a montage. The area ranks set both the
 * ROI order and the slice order, so ROI index, rank and slice number line up. Images are addressed
 * by window title, and the duplicate label.tif serves as the tracing mask, emptied object by
 * object.
 */
import ij.IJ;
import ij.ImagePlus;
import ij.WindowManager;
import ij.measure.Measurements;
import ij.measure.ResultsTable;
import ij.plugin.filter.Analyzer;
import ij.plugin.filter.PlugInFilter;
import ij.process.ImageProcessor;

import java.awt.image.IndexColorModel;

public class sort_auto_norm implements PlugInFilter , Measurements{
	ImagePlus imp; //setupで受け取る画像
	
    public void run(ImageProcessor ip){
		// Closing the ROI Manager and clearing results first lets the ROI indices used later start
		// at 0 and match the ranks.
		IJ.run("ROI Manager...");
		IJ.runMacro("selectWindow('ROI Manager');");
		IJ.runMacro("run('Close');");
		IJ.run("Clear Results");

		imp.unlock(); //画像のロックを解除（変更可能に）

		IJ.run("Select All");
		IJ.run("Rename...", "title=plate.tif");
		// Distance 0 removes the calibration, so areas, centroids and bounding boxes are in
		// pixels, as the wand coordinates need.
		IJ.run("Set Scale...", "distance=0 known=1 pixel=1 unit=cm");
		
		//画像形式の確認
		ImagePlus imp = WindowManager.getCurrentImage();
		imp.getStack();
		int type = imp.getType();
		int size = imp.getStackSize();
		// GRAY8 is the lowest type constant, so only 8-bit greyscale passes, and then only with
		// one or three slices.
		if (type>ImagePlus.GRAY8){ //画像が8bitグレースケールでない時，終了
			IJ.error("8-bit grayscale or RGB stack required");
			return;
		}else if (size==1||size==3){ //画像の枚数が1枚か3枚の時は続行
		}
		else{
			IJ.error("8-bit grayscale or RGB stack required");
			return;
		}
	
		int slice = 0; //スライス番号の格納
		
		if (size==3){ //画像が3枚の時
			// The starting slice is reselected by stepping forward from slice 1, after the
			// conversion and again in the duplicate; it also picks the background colour later.
			slice = imp.getCurrentSlice();
			IJ.run("to RGB Stack");
			IJ.run("Set Slice...", "slice=1");
			for(int i=0;i<slice-1;i++){
				IJ.run("Next Slice [>]"); //指定したスライスが選択されるようにする
			}
			IJ.run("Duplicate...", "title=label.tif duplicate");
			IJ.run("Set Slice...", "slice=1");
			for(int i=0;i<slice-1;i++){
				IJ.run("Next Slice [>]"); //同様にスライス選択
			}
		}
		if (size==1){ //画像が1枚だけの時
			IJ.run("Duplicate...", "title=label.tif duplicate"); //スライス選択は不要なので，plate.tifを複製
		}
		
		IJ.run("Select All");
		IJ.setThreshold(1, 255);
		IJ.run("Set Measurements...", "area min centroid bounding fit limit redirect=None decimal=3");
		IJ.run("Analyze Particles...", "minimum=1 maximum=999999 bins=20 show=Nothing display clear");
		Analyzer analyzer = new Analyzer();		
		ResultsTable rt = analyzer.getResultsTable(); //sort追加のための結果データ格納
		
		
        //Area順位
		float[] area = rt.getColumn(ResultsTable.AREA);
		int len = area.length;
		int[] r = new int[len];
		int[] m = new int[len];

		// 配列sort
		for(int i=0;i<len;i++){ 
			// r[i] counts strictly larger areas, giving a 0-based rank with the largest at 0;
			// equal areas share a rank.
			r[i] = 0; //配列rの中身をリセット
			for(int j=0;j<len;j++){ 
				if(area[j] > area[i]){ //j番目の面積の方が大きいとき
					r[i]++; //順位を一つ下げる
				}
			}
		}

		// ２重sort（同じ順位が重複した時の対応）
		for(int i=0;i<len;i++){
		   for(int j=0;j<len;j++){
			   for(int t=j+1;t<len;t++){
				   if(r[t]==r[j]){  // 後ろに同じ順位があれば
					   r[j]++;  // 順位を一つずらす
				   }
			   }
				rt.setValue("Area_sort", j, r[j]); //sort追加
				m[j] = r[j];
				rt.setValue("Manual_sort", j, m[j]); //sort追加
		   }
		}
		IJ.write("---");
		
        
		//切り抜きサイズのパラメーター設定
		float[] boundsWidth = rt.getColumn(ResultsTable.ROI_WIDTH); //外接矩形の幅を読み込む
		float[] boundsHeight = rt.getColumn(ResultsTable.ROI_HEIGHT); //外接矩形の高さを読み込む
		
		double x = 0; //画像のXサイズ計算用パラメーター
		double y = 0; //画像のYサイズ計算用パラメーター

		// The canvas comes from the largest bounding width and height, with the height raised to
		// at least the width: widest 20 and tallest 15 give 20 by 20, scaled to 56.6 by 60 and
		// rounded to 57 by 60.
		for(int i=0;i<len;i++){
			if(x<boundsWidth[i]){ //最大値を記録
				x = boundsWidth[i];
			}
			if(y<boundsHeight[i]){ //最大値を記録
				y = boundsHeight[i];
			}
			if(y<x){
				y=x;
			}
		}
		x = x*2.83;
		y = y*3;

		int xx = (int) Math.round(x); //四捨五入
		int yy = (int) Math.round(y); //四捨五入 
		
	
		//切り抜きを開始(回転は切り抜き後)
		IJ.selectWindow("plate.tif");
		float[] centroidY = rt.getColumn(ResultsTable.Y_CENTROID); //重心のYを読み込む
		float[] boundsX = rt.getColumn(ResultsTable.ROI_X); //外接矩形のXを読み込む
		float[] theta = rt.getColumn(ResultsTable.ANGLE); //角度を読み込む
		float[] wandX = new float[len];

		if(size==3){
			IJ.run("Normalize "); //正規化
		}
		if(size==1){
			IJ.run("Normalize ");
		}

		if(size==3){
			IJ.selectWindow("plate.tif");
			IJ.run("RGB Color");
		}
		
		float tracedArea = 0;
		// 切り抜き
		for(int k=0;k<len;k++){
			IJ.selectWindow("label.tif");
			for(int i=0;i<len;i++){
				if(k==r[i]){
					IJ.doWand((short)boundsX[i],(short)centroidY[i]); //magic wandでXY位置をクリック
					// -1 never equals a measured area, so the loop runs at least once when the
					// width is positive.
					tracedArea = -1;  //ループに入るための仮の値
						int t=0;
						wandX[i] = boundsX[i]; //まずはオリジナルを格納し，マジックワンドを繰り返す
						
						// Exits when the wand selection's area equals the recorded area exactly,
						// or when the click has crossed the bounding box. Each pass moves the
						// click one pixel right, and wandX is left at the last click.
						while (tracedArea != area[i] && t < boundsWidth[i]) { //選択範囲の面積が元の面積に一致するまで
							wandX[i] = boundsX[i] + t;
							t++;
							IJ.setThreshold(1, 255); //binaryマスクで領域を取得
							IJ.doWand((short)wandX[i],(short)centroidY[i]); //X位置をずらしながら選択
							// The table is cleared before each Measure so that row 0 holds the
							// current wand selection, in the same pixel units as area[i].
							IJ.run("Clear Results");
							IJ.run("Measure");
							ResultsTable rt1 = analyzer.getResultsTable();
							float[] tracedAreas = rt1.getColumn(ResultsTable.AREA); //選択範囲の面積を読み込む
							tracedArea = tracedAreas[0];
						}
				}
			}
		}

		IJ.run("Clear Results");
		//roiの配置と角度調整
		String t1 = null;
		String t2 = null;
		double ang = 0;

		// Loops by rank k, so ROI index k holds the object ranked k, smoothed and renamed with two
		// digits: k=0 gives auto01 and k=9 gives auto10.
		for(int k=0;k<len;k++){
			IJ.selectWindow("label.tif");
			for(int i=0;i<len;i++){
				if(k==r[i]){
					IJ.doWand((short)wandX[i],(short)centroidY[i]);
					IJ.run("Fit Spline"); //範囲を円滑化
				}
			}
			IJ.run("ROI Manager...");
			IJ.runMacro("roiManager('add');");
			t1 = "roiManager('Select',"+k+");";
			if(k+1 >= 10){
				t2 = "roiManager('Rename','auto"+(k+1)+"');";
			}else{
				t2 = "roiManager('Rename','auto0"+(k+1)+"');";
			}
			IJ.runMacro(t1); //roi選択のためのマクロ文実行
			IJ.runMacro(t2); //roiリネームのためのマクロ文実行
			
			IJ.selectWindow("label.tif");
			// Cutting removes the traced object from label.tif before the next rank is traced.
			IJ.run("Cut"); //選択領域をカット
		}
		
		IJ.selectWindow("label.tif"); //切り抜きが終わったので
		IJ.run("Close"); //label.tifを閉じる
		int lut = 255;  //8bit画像の場合のLUTを255にしておく
	
		//接合用の空画像作成
		if(size==3){
			if(len>1){
				// A single object still gets a two-slice stack.
				IJ.newImage("CHRstack", "RGB Black", xx,yy,len);
			}else{
				IJ.newImage("CHRstack", "RGB Black", xx,yy,2);
			}
			IJ.run("Tile");
		}
		if(size==1){
			// ip belongs to the image the filter ran on; a red value of 0 at LUT index 255 marks
			// an inverted LUT, which CHRstack then copies.
			IndexColorModel cm = (IndexColorModel)ip.getColorModel();
			byte[] a = new byte[256];
			cm.getReds(a);
			lut = a[255] & 0xff;
		
			if(len>1){
				IJ.newImage("CHRstack", "8-bit Black", xx,yy,len);
			}else{
				IJ.newImage("CHRstack", "8-bit Black", xx,yy,2);
			}
			IJ.run("Grays");
			if(lut==0){
				IJ.run("Invert LUT");
			}
		}

		IJ.selectWindow("CHRstack"); //以後の作業はすべてCHRstackで

		//peel階層ごとに色をつけるための前準備
		if(size==3){
			IJ.run("RGB Color");
			if(slice==1){
				IJ.setBackgroundColor(0, 1, 1); //cyan
			}
			if(slice==2){
				IJ.setBackgroundColor(1, 0, 1); //magenta
			}
			if(slice==3){
				IJ.setBackgroundColor(1, 1, 0); //yellow
			}
			IJ.setForegroundColor(255, 255, 255);
		}
		if(size==1){
			IJ.run("set foreAndBack ");
		}
		
		IJ.selectWindow("CHRstack");
		IJ.run("Select All"); //選択範囲をすべて選択
		IJ.run("Clear", "stack"); //スタックの領域をリセット
		IJ.run("Set Slice...", "slice=1");
		
		for(int i=0;i<len;i++){
			//切り抜き画像を一個ずつ，色をつけながら重ねていく
			IJ.selectWindow("plate.tif");
			IJ.runMacro("roiManager('Select',"+i+");");
			IJ.run("Copy"); //くり抜いて，コピーに登録
			IJ.selectWindow("CHRstack");
			if(size==1){
				IndexColorModel cm = (IndexColorModel)ip.getColorModel();
				byte[] a = new byte[256];
				cm.getReds(a);
				lut = a[255] & 0xff;
				IJ.run("Grays");
			}
			// Slice i+1 receives ROI i, and ang comes from the row ranked i, so an ellipse angle
			// of 30 gives -60.
			IJ.setSlice(i+1);
			
			for(int k=0;k<len;k++){
				if(i==r[k]){
					ang = theta[k] - 90; //roiの角度から回転角を求める
				}
			}
			IJ.run("Paste");
			IJ.run("Select All");
			IJ.run("Invert", "slice"); //回転の前に反転
			IJ.run("Arbitrarily...", "slice angle="+ang+" interpolate ");
			IJ.run("Select All");
			IJ.run("Scale...", "x=2 y=2");
			IJ.run("Invert", "slice");
			if(size==1){
				if(lut==0){
					IJ.run("Invert LUT");
				}
			}//8bit画像の時はlutの処理
			IJ.run("Median...", "radius=2.5"); //メディアンフィルタでぼかす
		}

		IJ.write("---");
		IJ.showStatus("Please wait");
		IJ.showMessage("Sort operations were finished.");

		IJ.selectWindow("plate.tif");
		if(size==3){
			IJ.setBackgroundColor(0, 0, 0); //black背景に変更
		}
		IJ.run("Select All");
		// A fresh label.tif copied from plate.tif gets a measurement and a drawn label for each
		// ROI, in rank order.
		IJ.run("Duplicate...", "title=label.tif duplicate"); //IDラベル用コピー作成
		IJ.selectWindow("label.tif");
		
		//IDラベルを付ける
		for(int i=0;i<len;i++){
			IJ.runMacro("roiManager('Select',"+i+");");
			IJ.run("Measure");
			IJ.run("Label");
		}
		
		IJ.selectWindow("CHRstack"); //貼り付けが終わったCHRstackを選択
		IJ.run("Make Montage..."); //モンタージュ作成
		IJ.selectWindow("CHRstack");
		IJ.resetThreshold();
		
		IJ.selectWindow("Montage");
		IJ.run("Rename...", "title=Sort_AREA");
		
		// For three slices an RGB copy is kept, then the montage is split into channels and the
		// starting slice is reselected.
		if(size==3){
			IJ.selectWindow("Sort_AREA");
			IJ.run("Duplicate...", "title=RGB_SortArea duplicate");
			IJ.selectWindow("Sort_AREA");
			IJ.run("RGB Stack");
			IJ.selectWindow("Sort_AREA");
			IJ.run("Set Slice...", "slice=1");
			for(int i=0;i<slice-1;i++){
				IJ.run("Next Slice [>]"); //指定したスライスが選択されるようにする
			}
		}
		IJ.run("Tile");
		IJ.resetThreshold();
		IJ.selectWindow("Sort_AREA");
	}

    public void run(String arg){
	}
    
	/**
	 * DOES_ALL lets ImageJ call run for any image type, so the 8-bit check inside run decides.
	 */
	public int setup(String arg, ImagePlus imp){
		this.imp=imp;
			return DOES_ALL; 
	  }
}
