import ij.IJ;
import ij.ImagePlus;
import ij.WindowManager;
import ij.gui.ProfilePlot;
import ij.plugin.PlugIn;

/**
 * Plugin that runs over all open images. It measures each image's row profile, then pads and
 * shifts every image to one height so the end of the first nonzero run lines up on one row. The
 * images are then montaged side by side.
 */
public class tile_graygram implements PlugIn {
    public void run(String theArg){
    	
    	// The fixed length of 100 limits the plugin to 100 open images.
    	int[] pd = new int [100]; //最初の正の区間の長さ
    	int[] pd2 = new int [100]; //2番目の正の区間の長さ
    	int[] pd_in = new int [100]; //先頭の0の区間の長さ

    	int imageCount = WindowManager.getImageCount(); //画像の枚数を取得
    	
    	int maxd = 0; //pdの最大値
    	int maxd2 = 0; //pd2の最大値

    	
    	for(int k=0; k<imageCount; k++){ 
    		int k2 = k+1; //selectImageは1ベース
            
            IJ.runMacro("selectImage("+k2+");");
            IJ.run("Colors...", "foreground=white background=black ");
            // After rotating left, each profile index is an original image row, averaged across
            // that row.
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
        	
        	// Each scan counts one run that starts exactly at its start index; after the first
        	// mismatch the index test fails for the rest. A profile {0,0,3,4,0,2} gives y4=2,
        	// y2=2, y5=1, y3=1.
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

        int maxp = maxd2;
        if(maxp < maxd){
        		maxp = maxd;
        	}
        // canvasHeight = 2*(maxp+10)+1 puts row maxp+10 at the centre; maxp=20 gives 61 rows with centre
        // row 30.
        int canvasHeight = maxp+10; //plateは幅12で作っているので，横幅はキャンバスで24にしている(base)
        canvasHeight = canvasHeight*2+1;
        
        for(int k=0; k<imageCount; k++){
        	int k2 = k+1; //selectImageは1ベース
        	IJ.runMacro("selectImage("+k2+");");
        	IJ.run("Canvas Size...", "width=12 height="+canvasHeight+" position=Top-Left");
        	// The pd+pd2+1 rows after the leading zeros move to start at row maxp+10-pd, so the
        	// centromere row lands on row maxp+10. With maxp=20 and pd=5 they are pasted starting
        	// at row 25.
        	IJ.makeRectangle(0, pd_in[k], 12, pd[k]+pd2[k]+1);
        	IJ.run("Cut");
        	IJ.makeRectangle(0, maxp+10-pd[k], 12, pd[k]+pd2[k]+1);
        	IJ.run("Paste");
        }
        
        // Conversion needs images of equal size, which the common 12 x canvasHeight canvas gives every
        // image.
        IJ.run("Convert Images to Stack");
    	IJ.run("Canvas Size...", "width=24 height="+canvasHeight+" position=Center zero");
        IJ.run("Make Montage...", "columns="+imageCount+" rows=1 scale=1 first=1 last="+imageCount+" increment=1 border=0"); //重なった画像を並列化
    	
    	IJ.selectWindow("Stack"); //元の重なったスライドの方のウィンドウ削除
    	IJ.run("Close");

    	IJ.selectWindow("Montage"); //横に並んだスライドのあるウィンドウを再度選択
        IJ.run("Duplicate...", "title=Graygram"); //横に並んだスライドのあるウィンドウを複製
        IJ.run("RGB Stack");
    }
}
