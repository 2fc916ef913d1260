/*
 * Builds a 256-entry lookup table from eight bands of about 32 entries, with index 0 black and
 * index 255 white, and sets it on the current image before redrawing. Most bands step a channel
 * down by 8 or 4 per entry.
 */
import ij.ImagePlus;
import ij.WindowManager;
import ij.plugin.PlugIn;
import ij.process.ImageProcessor;

import java.awt.image.IndexColorModel;

public class Chromoart1_ implements PlugIn{
         @Override
         public void run(String arg) {
  byte [] r_value = new byte[256];
   byte [] g_value = new byte[256];
   byte [] b_value = new byte[256];

                   // Index 0 is black.
                   r_value[0] = (byte)0;
                   g_value[0] = (byte)0;
                   b_value[0] = (byte)0;
 
                   // Indexes 1–31 keep red and blue at 255 while green drops from 247 to 7.
                   for(int i=1; i<32;i++){
                 r_value[i] = (byte)255;
                 g_value[i] = (byte)(255-8*i);
                 b_value[i] = (byte)255;
                   }

                   // Indexes 32–63 drop red and blue together from 255 to 7, with green at 0.
                   for(int i=0; i<32;i++){
                r_value[i+32] = (byte)(255-8*i);
                g_value[i+32] = (byte)0;
                b_value[i+32] = (byte)(255-8*i);
                   }

                   // Indexes 64–95 run from (255, 255, 128) to (255, 131, 4).
                   for(int i=0; i<32;i++){
                 r_value[i+64] = (byte)255;
                 g_value[i+64] = (byte)(255-4*i);
                 b_value[i+64] = (byte)(128-4*i);
                   }

                   // Indexes 96–127 run from (255, 128, 0) to (131, 4, 0).
                   for(int i=0; i<32;i++){
                 r_value[i+96] = (byte)(255-4*i);
                 g_value[i+96] = (byte)(128-4*i);
                 b_value[i+96] = (byte)0;
                   }

                   // Indexes 128–159 keep green at 255 while red and blue drop from 128 to 4.
                   for(int i=0; i<32;i++){
                 r_value[i+128] = (byte)(128-4*i);
                 g_value[i+128] = (byte)255;
                 b_value[i+128] = (byte)(128-4*i);
                   }

                   // Indexes 160–191 hold only green, falling from 255 to 131.
                   for(int i=0; i<32;i++){
                 r_value[i+160] = (byte)(0);
                 g_value[i+160] = (byte)(255-4*i);
                 b_value[i+160] = (byte)(0);
                   }

                   // Indexes 192–223 keep green and blue at 255 while red drops from 128 to 4.
                   for(int i=0; i<32;i++){
                 r_value[i+192] = (byte)(128-4*i);
                 g_value[i+192] = (byte)255;
                 b_value[i+192] = (byte)255;
                   }


                   // Only 31 steps are taken here, filling indexes 224–254 with green and blue
                   // falling from 255 to 135.
                   for(int i=0; i<31;i++){
                 r_value[i+224] = (byte)(0);
                 g_value[i+224] = (byte)(255-4*i);
                 b_value[i+224] = (byte)(255-4*i);
                   }

                   // Index 255 is white.
                   r_value[255] = (byte)255;
                   g_value[255] = (byte)255;
                   b_value[255] = (byte)255;

          IndexColorModel cm =new IndexColorModel(8,256,r_value,            g_value,b_value);
         
          ImagePlus imp = WindowManager.getCurrentImage();
          ImageProcessor ip = imp.getProcessor();
          ip.setColorModel(cm);
             imp.updateAndDraw();
}
}
