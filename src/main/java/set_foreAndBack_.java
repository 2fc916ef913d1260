import ij.IJ;
import ij.ImagePlus;
import ij.plugin.filter.PlugInFilter;
import ij.process.ImageProcessor;

import java.awt.image.IndexColorModel;

public class set_foreAndBack_ implements PlugInFilter {
	void listfg(ImageProcessor ip){
	//get Foreground color and Background Color from the ends of the LUT
	IndexColorModel icm;
	// The cast needs an indexed color model. LUT entry 255 becomes the foreground and entry 0 the
	// background. The "& 0xff" maps signed bytes to 0-255.
	icm = (IndexColorModel)ip.getColorModel();
	int r,g,b;
	byte[] rr=new byte[256];
	byte[] gg=new byte[256];
	byte[] bb=new byte[256];
	icm.getReds(rr);
	icm.getGreens(gg);
	icm.getBlues(bb);
	r=rr[255]&0xff;
	g=gg[255]&0xff;
	b=bb[255]&0xff;
	//set foreground color
	IJ.setForegroundColor(r, g, b);
	int r2,g2,b2;
	
	r2=rr[0]&0xff;
	g2=gg[0]&0xff;
	b2=bb[0]&0xff;
	
	//set background color
	IJ.setBackgroundColor(r2, g2, b2);
	}//listcolor
	
	public void run(ImageProcessor ip){
		listfg(ip);
	
	}
	public int setup(String arg, ImagePlus imp){
	return DOES_8C+DOES_8G+DOES_16+DOES_32+NO_CHANGES;
	}
}
