import ij.IJ;
import ij.ImagePlus;
import ij.measure.Measurements;
import ij.measure.ResultsTable;
import ij.plugin.filter.Analyzer;
import ij.plugin.filter.PlugInFilter;
import ij.process.ImageProcessor;
import ij.process.ImageStatistics;

/**
 * This ImageJ plugin sets a maximum and minimum contrast
 */
public class Normalize_ implements PlugInFilter, Measurements {
	
	ImagePlus imp;//current image
	ImageStatistics imStat;


	public int setup(String arg, ImagePlus imp) {
		this.imp = imp;//current image
		return DOES_ALL;
	}


	
	public void run(String arg) {
	}


	/**
	 * Stretches the range of the nonzero pixels so their minimum lands just above black and their
	 * maximum at white.
	 */
	public void run(ImageProcessor ip) {
		IJ.setThreshold(1,255);//threshold at 1 and maximum
		int msAndRS=Analyzer.getMeasurements()|MIN_MAX;//current measurements plus min and max
		// With LIMIT the statistics cover only pixels from 1 to 255, so zero pixels do not pull
		// Min down.
		msAndRS|=LIMIT;//limit measurements to the threshold
		// This changes the global measurement settings, which stay in effect after the plugin
		// ends.
		Analyzer.setMeasurements(msAndRS);
		Analyzer an1=new Analyzer();
		ImageStatistics imStat=imp.getStatistics(msAndRS);//statistics of the thresholded pixels
        // The later IJ.run commands act on this image, so it is unlocked first.
        imp.unlock();
        an1.saveResults(imStat, imp.getRoi());
    	ResultsTable rt1 = an1.getResultsTable();//get the table of results
    	
    	int mc = rt1.getCounter();//number of rows in the table
    	an1.displayResults();//show the results
        an1.updateHeadings();//update the table headings
		
       // Row mc-1 is the row just saved.
       double rs1=rt1.getValue(ResultsTable.MIN,mc-1);//display range from Min.

       double rs2=rt1.getValue(ResultsTable.MAX,mc-1);//display range to Max.

       if (rs2==0){//can't allow this, would just end up with all black
    	   IJ.resetThreshold();
       }
		
       if (rs2==1){//can't allow this, would just end up with all black
    	   IJ.resetThreshold();
       }
    

       if (rs2>1){//allowed, OK;
    	   if (rs2<255){//and is allowed through here
    		   if (rs1==1){
					ip.setMinAndMax(rs1,rs2);
				}else{
					// For example, nonzero pixels from 40 to 200 give the range 39 to 200, so
					// after Apply LUT 40 maps just above zero and 200 maps to 255.
					ip.setMinAndMax(rs1-1,rs2);//set minimum to one less than what min 1. is
				}
				IJ.run("Brightness/Contrast...");//these 2 lines do the 'applying'
				IJ.setMinAndMax(rs1-1,rs2);
				IJ.run("Apply LUT", "slice");//this show it
				IJ.selectWindow("B&C");//select B&C window,
				IJ.run("Close");//and close
    	   }
    	   if (rs2==255){//allowed, OK;
	  			if (rs1==1){//full range already, nothing to stretch
	  				IJ.resetThreshold();
	  			}   
	  			if (rs1>1){//allowed,
	  				ip.setMinAndMax(rs1-1,rs2);//set minimum to one less than what min 1. is
	  				IJ.run("Brightness/Contrast...");//these 2 lines do the 'applying'
	  				IJ.setMinAndMax(rs1-1,rs2);
	  				IJ.run("Apply LUT", "slice");//this show it				
	  				IJ.selectWindow("B&C");//select B&C window,
	  				IJ.run("Close");//and close
	  			}
    	   }
       }



	}
}
