/*
 * Plots the profile of the current selection in the image passed to setup. When the profile starts
 * and ends at zero, it counts the first nonzero run and the nonzero values after it, then logs
 * their ratio and total length.
 */
import ij.IJ;
import ij.ImagePlus;
import ij.gui.ProfilePlot;
import ij.plugin.filter.PlugInFilter;
import ij.process.ImageProcessor;

public class getProfile_ implements PlugInFilter {
	ImagePlus imp;
	public void run(ImageProcessor ip) {
		imp.unlock();
        	IJ.showStatus("Plotting profile");
        	ProfilePlot profile = new ProfilePlot(imp);
        	double[] array = profile.getProfile();
		if (array == null) return;
		int i=0;
		int n1=0;
		int n2=0;
		if (array[0]>0) 
		{
			IJ.run("Plot Profile");
		}
		else if(array[array.length-1]>0)
		{
			IJ.run("Plot Profile");
			 
		}
		else
		{
			// skip the leading background
			while (i < array.length-1 && array[i] == 0){
				i++;
			}
			// first arm
			while (array[i] >0){
				n1++; 
				i++;	
			}
			double firstArm = n1;
			// second arm
	    		for (int i1 = i; i1 < array.length-1; i1++){
				if (array[i1]>0){
					n2 = n2+1;
				}
		 	}
			double secondArm = n2;
			if (n2 > 0) {
				// Truncates the ratio to three decimals: n1=4 and n2=6 give 1500, then 1.5.
				int Arm_len_ratio1000 = (int)((secondArm/firstArm)*1000);
				double Arm_len_ratio = Arm_len_ratio1000/1000.0;	
				int AL = n1 + n2;
				IJ.showStatus(" "+ Arm_len_ratio + " " + array.length);
				IJ.run("Plot Profile");
				IJ.write("Arm ratio ="+Arm_len_ratio +" Length ="+AL+"("+n1+":"+n2+")"+"pixels");
			} else {
				IJ.run("Plot Profile");
			}
									
		}
		
			
			
	}	

	public int setup(String arg, ImagePlus imp) {
		this.imp = imp;
		return DOES_ALL;
	}
}
