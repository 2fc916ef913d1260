/*
 * Aligns every open image on one common row and turns each image into a marked column of a single
 * strip. A first pass measures, from each image's row profile, the leading background rows and the
 * first two non-zero runs. A second pass pads all images to one height and moves each object so
 * that its first run ends just above row maxp+10. The images are then stacked, marks are built per
 * slice in a narrow scratch image and pasted beside each object, and the slices are laid side by
 * side and duplicated as Graygram.
 */
import ij.IJ;
import ij.ImagePlus;
import ij.WindowManager;
import ij.gui.ProfilePlot;
import ij.measure.ResultsTable;
import ij.plugin.PlugIn;
import ij.plugin.filter.Analyzer;

public class tile_graygram_i implements PlugIn {
    public void run(String theArg){
    	
    	int[] pd = new int [100]; //最初の正の区間の長さ
    	int[] pd2 = new int [100]; //2番目の正の区間の長さ
    	int[] pd_in = new int [100]; //先頭の0の区間の長さ

    	int imageCount = WindowManager.getImageCount(); //画像の枚数を取得
    	
    	int maxd = 0; //pdの最大値
    	int maxd2 = 0; //pd2の最大値
    	
    	for(int k=0; k<imageCount; k++){ 
    		   int k2 = k+1; //selectImageは1ベース
            
            IJ.runMacro("selectImage("+k2+");");
            // Rotating left lets the column-average profile of the full selection give one value
            // per original row; rotating back restores the image before it is edited.
            IJ.run("Rotate 90 Degrees Left");
            IJ.run("Select All");
                        
        	ImagePlus imp0= WindowManager.getCurrentImage();
        	imp0.getStack();
        	imp0.unlock(); //画像のロックを解除して，プロットのための範囲指定をしたい
        	
            ProfilePlot profile = new ProfilePlot(imp0);
            
            IJ.run("Select All"); //プロットの範囲を選択して画像幅分決める
        	double[] xValues= profile.getProfile(); //グラフの各X(peel長方向)軸（画像Y軸）の配列読み込み
        	IJ.runMacro("selectImage("+k2+");");
            IJ.run("Select All"); //ウィンドウのすべての範囲を選択
            IJ.run("Rotate 90 Degrees Right"); //画像を元の形に戻す
            
            //0列から読みに行く
            //処理後のスタック画像のサイズを決定するのに必要な変数処理
        	int y0 = 0; //先頭の0の区間の位置
        	int y2 = 0; //最初の正の区間 カウント用
        	int y3 = 0; //2番目の正の区間 カウント用
        	int y4 = 0; //先頭の0の区間 カウント用
        	int y5 = 0; //間の0の区間 カウント用
        	
        	// Four run-length scans follow: each counts only while i4 equals its cursor, so
        	// counting stops at the first value that breaks the run. Profile 0, 0, 3, 4, 0, 5
        	// gives 2 leading zeros, a first run of 2, a gap of 1 and a second run of 1.
        	for(int i4=0; i4< xValues.length; i4++) {
        		double xV = xValues[i4];  //プロットの値をあたえる
        		if(xV == 0&&i4==y0) { //先頭から続く0の幅を計算
            		y4++;
            		y0++;
            		}
            	}
        	int y01 = y4;
        	for(int i4=y0; i4< xValues.length; i4++) {
        		double xV = xValues[i4];  //プロットの値をあたえる
        		if(xV > 0&&i4==y01) { //正に切り替わった場所からの幅を計算
            		y2++;
            		y01++;
            		}
            	}
        	int y02 = y2+y4;
        	for(int i4=y02; i4< xValues.length; i4++) {
        		double xV = xValues[i4];  //プロットの値をあたえる
        		if(xV == 0&&i4==y02) { //0に切り替わった場所からの幅を計算
            		y5++;
            		y02++;
            		}
            	}
        	int y03= y2+y4+y5;
        	for(int i4=y03; i4< xValues.length; i4++) {
        		double xV = xValues[i4];  //プロットの値をあたえる
        		if(xV > 0&&i4==y03) { //再び正に切り替わった場所からの幅を計算
            		y3++;
            		y03++;
            		}
            	}
        	
    		   //roiの縦方向サイズを配列に格納
        	pd[k]= y2;
        	pd2[k]= y3;
        	pd_in[k]= y4;
    		
    		   if(maxd2<pd2[k]) { 
    			   maxd2=pd2[k];
    		   }
    		   if(maxd<pd[k]) { 
    			   maxd=pd[k];
    		   }
    	}

        // maxp is the longest run over all images; the height 2*(maxp+10)+1 puts row maxp+10 in
        // the middle, so maxp 15 gives 51 rows with centre row 25.
        int maxp = maxd2;
        if(maxp < maxd){
        		maxp = maxd;
        	}
        int canvasHeight = maxp+10; //plateは幅12で作っているので，横幅はキャンバスで24にしている(base)
        canvasHeight = canvasHeight*2+1;
        
        //すべての画像で同じheight(canvasHeight)に設定する
        for(int k=0; k<imageCount; k++){
        	int k2 = k+1; //selectImageは1ベース
        	IJ.runMacro("selectImage("+k2+");");
        	IJ.run("Colors...", "foreground=white background=black ");
        	IJ.run("Canvas Size...", "width=12 height="+canvasHeight+" position=Top-Left");
        	// The cut starts after the leading zeros and spans the first run, one more row and pd2
        	// rows; pasted at row maxp+10-pd, with maxp 15 and pd 4 it starts at row 21, so the
        	// first run ends on row 24.
        	IJ.makeRectangle(0, pd_in[k], 12, pd[k]+pd2[k]+1);
        	IJ.run("Cut");
        	IJ.makeRectangle(0, maxp+10-pd[k], 12, pd[k]+pd2[k]+1);
        	IJ.run("Paste");
        }
        
        if(imageCount > 1){
        	IJ.run("Convert Images to Stack");
        } else{
            IJ.run("Rename...", "title=Stack");
        } //後のコードでStackを参照するのでここでrenameする
        
    	// Centring on 24 columns puts the 12-wide image in columns 6 to 17; column 16 is then
    	// cleared on every slice.
    	IJ.run("Canvas Size...", "width=24 height="+canvasHeight+" position=Center zero");
        IJ.selectWindow("Stack");
        IJ.makeRectangle(24/2+4, 0, 1, canvasHeight);
        IJ.run("Colors...", "foreground=white background=black ");
        IJ.run("Clear", "stack");
        
        for(int i=1; i<=imageCount; i++){ //スライス番号は1ベース
            IJ.selectWindow("Stack");
            if(imageCount > 1){ //複数スライスあるとき
        	IJ.run("Set Slice...", "slice="+i+" ' ");
            } //単一スライスの時はスライス選択を行わない
        	// Column 17, the image's rightmost, is copied out per slice and widened to 4 pixels as
        	// the scratch image tempi.
        	IJ.makeRectangle(24/2+5, 0, 1, canvasHeight);
            IJ.run("Duplicate...", "title=tempi");
            IJ.run("Select All");
        	IJ.run("Size...", "width=4 height="+canvasHeight+" interpolate");
            
           IJ.run("RGB Stack"); //矩形作るための前準備
           IJ.run("Select All");
            
            IJ.run("Set Measurements...", "area min bounding limit redirect=None decimal=3");
    		IJ.run("Measure");
		    // The last row is the measurement just made, whatever the table held before.
		    float[] umax = Analyzer.getResultsTable().getColumn(ResultsTable.MAX); //最大値の列を取得
            
            // For each grey level from 2 to the measured maximum, the pixels at that level are
            // selected, the selection is set to a 4 by 1 rectangle and filled with the white
            // foreground.
            for (int u_in=2; u_in<=umax[umax.length-1] ; u_in++){
      		   IJ.run("Select All");
        		IJ.setThreshold(u_in, u_in);
        		IJ.run("Create Selection");
        		IJ.run("Specify...", "width=4 height=1 slice=1");
        		IJ.run("Fill", "stack");
        		IJ.resetThreshold();
        		IJ.run("Select All");
        	}        	
              // The outline spans the first run, plus the second run when one exists, from the row
              // where the object was pasted.
              if(pd2[i-1] > 0){
            	  IJ.makeRectangle(0, maxp+10-pd[i-1], 4, pd[i-1]+pd2[i-1]);
              }else{
            	  IJ.makeRectangle(0, maxp+10-pd[i-1], 4, pd[i-1]);
              }
        	  IJ.run("Draw","slice");
        	  IJ.selectWindow("tempi");
        	  // Only pixels at exactly 255 are kept; row maxp+10 is then cleared between two
        	  // filled rows to mark the alignment row, and everything above the object is cleared.
        	  IJ.setThreshold(255, 255);
        	  IJ.run("Create Selection");
        	  IJ.run("Clear Outside", "stack");
        	  IJ.makeRectangle(0, maxp+10-1, 3, 1);
        	  IJ.run("Fill", "stack");
        	  IJ.makeRectangle(0, maxp+10, 3, 1);
        	  IJ.run("Clear", "stack");
        	  IJ.makeRectangle(0, maxp+10+1, 3, 1);
        	  IJ.run("Fill", "stack");
        	  IJ.makeRectangle(0, 0, 4, maxp+10-pd[i-1]);
        	  IJ.run("Clear", "stack");
              // The left 3 columns of tempi go into columns 17 to 19 of the current slice, and
              // tempi is closed before the next slice.
              IJ.makeRectangle(0, 0, 3, canvasHeight);
              IJ.run("Copy");
              IJ.run("Close");
              IJ.selectWindow("Stack");
              IJ.makeRectangle(24/2+5, 0, 3, canvasHeight);
              IJ.run("Paste");
        }
        
        IJ.selectWindow("Stack");
        if(imageCount > 1){ 
        	IJ.run("Make Montage...", "columns="+imageCount+" rows=1 scale=1 first=1 last="+imageCount+" increment=1 border=0");
        	IJ.selectWindow("Stack"); //元の重なったスライドの方のウィンドウ削除
        	IJ.run("Close");

        	IJ.selectWindow("Montage"); //横に並んだスライドのあるウィンドウを再度選択
        }
        IJ.run("Select All");
        IJ.run("Duplicate...", "title=Graygram"); //横に並んだスライドのあるウィンドウを複製
        IJ.run("RGB Stack");
    }
}
