/*
 * Shows a fixed-layout frame of buttons, each of which runs an ImageJ command or selects a tool.
 * The plain buttons handle index slices, line and wand tools, filling, and the color key. The icon
 * buttons switch LUTs. The Fill button shares cmNo across clicks so it can suggest the next
 * number.
 */
import ij.IJ;
import ij.gui.Toolbar;
import ij.plugin.frame.PlugInFrame;

import java.awt.Font;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

public class Signal_Option_Menu extends PlugInFrame { 
	public int scale1=0;
	/**
	 * Default chromomere number offered by Fill; it starts at 1 and becomes one more than the last
	 * number filled.
	 */
	public double cmNo =1;


	public Signal_Option_Menu() { 
	 	super("CHIAS SubMenu"); 
		// A null layout means each component appears exactly at its reshape bounds.
		setLayout(null); 

		setSize(185, 250); 

		//SubMenu Setting
		int Length = 50;


	Label label0 = new Label("Index Option");
	label0.reshape(4, 25, 160, 24);
	add(label0);

	JButton addindex = new JButton("Add Index Slice");  
	addindex.reshape(4, 48+Length/10, 174, 26);
	add(addindex); 
	

	JButton Line = new JButton("Line");  
	Line.reshape(4, 78+Length/10, 76, 26); 
	add(Line);
	JButton Wand = new JButton("Wand");  
	Wand.reshape(4, 106+Length/10, 76, 26); 
	Wand.setFont(new Font("Default", Font.PLAIN, 10));
	add(Wand);


	JButton Fill = new JButton("Fill");  
	Fill.reshape(80, 78+Length/10, 98, 26); 
	add(Fill);
	JButton showindex = new JButton("ShowIndex");
	showindex.setFont(new Font("Default", Font.PLAIN, 10));
	showindex.reshape(80, 108+Length/10, 98, 26);

	add(showindex);

	ImageIcon icon = null;
	// Icons are loaded as classpath resources under /CHIAS/jpg, and each button reuses url and
	// icon.
	URL url = getClass().getResource("/CHIAS/jpg/gray.jpg");
	icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(url));
	JButton gray = new JButton("", icon); 
	// The seven icon buttons are 20 pixels wide, at x = 4, 25, 46, 67, 88, 109 and 130, one pixel
	// apart.
	gray.reshape(4, 214-Length, 20, 48); 
	gray.setHorizontalTextPosition(SwingConstants.CENTER);
    gray.setVerticalTextPosition(SwingConstants.BOTTOM);
	add(gray); 

	url = getClass().getResource("/CHIAS/jpg/grayi.jpg");
	icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(url));
	JButton grayi = new JButton("", icon); 
	grayi.reshape(25, 214-Length, 20, 48); 
	grayi.setHorizontalTextPosition(SwingConstants.CENTER);
    grayi.setVerticalTextPosition(SwingConstants.BOTTOM);
	add(grayi); 


	url = getClass().getResource("/CHIAS/jpg/chromoart.jpg");
	icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(url));
	JButton chromoart = new JButton("", icon); 
	chromoart.reshape(46, 214-Length, 20, 48); 
	chromoart.setHorizontalTextPosition(SwingConstants.CENTER);
    chromoart.setVerticalTextPosition(SwingConstants.BOTTOM);
	add(chromoart); 


	url = getClass().getResource("/CHIAS/jpg/red.jpg");
	icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(url));
	JButton red = new JButton("", icon); 
	red.reshape(67, 214-Length, 20, 48);
	red.setHorizontalTextPosition(SwingConstants.CENTER);
    red.setVerticalTextPosition(SwingConstants.BOTTOM); 
	add(red); 

	url = getClass().getResource("/CHIAS/jpg/green.jpg");
	icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(url));
	JButton green = new JButton("", icon); 
	green.reshape(88, 214-Length, 20, 48); 
	green.setHorizontalTextPosition(SwingConstants.CENTER);
    green.setVerticalTextPosition(SwingConstants.BOTTOM);
	add(green); 

	url = getClass().getResource("/CHIAS/jpg/blue.jpg");
	icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(url));
	JButton blue = new JButton("", icon); 
	blue.reshape(109, 214-Length, 20, 48); 
	blue.setHorizontalTextPosition(SwingConstants.CENTER);
    blue.setVerticalTextPosition(SwingConstants.BOTTOM);
	add(blue);

	url = getClass().getResource("/CHIAS/jpg/index.jpg");
	icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(url));
	JButton index = new JButton("", icon); 
	index.reshape(130, 214-Length, 20, 48); 
	index.setHorizontalTextPosition(SwingConstants.CENTER);
    index.setVerticalTextPosition(SwingConstants.BOTTOM);
	add(index);

	JButton Idiogram = new JButton("Show Idiogram tools i");  
	Idiogram.reshape(4, 220, 160, 28); 
	Idiogram.setFont(new Font("Default", Font.PLAIN, 10));
	add(Idiogram);


	Label label2 = new Label("ChangeLUT");
	label2.reshape(1, 140, 80, 24);
	add(label2);


	show();
	addindex.addActionListener(new ActionListener() 
		{  
			public void actionPerformed(ActionEvent e)  
			{
			IJ.run("Make index slice"); 
						
			}  
			});


	Line.addActionListener(new ActionListener() 
		{  
			public void actionPerformed(ActionEvent e)  
			{  
			IJ.setTool(Toolbar.POLYLINE);
			}  
			});

	Wand.addActionListener(new ActionListener() 
		{  
			public void actionPerformed(ActionEvent e)  
			{  
			IJ.setTool(Toolbar.WAND);
			}  
			});

	Fill.addActionListener(new ActionListener() 
		{  
			public void actionPerformed(ActionEvent e)  
			{
				// Fill acts only when the current image has a selection.
				if(IJ.getImage().getRoi() != null){

					// Under the grays LUT the color (no,no,no) matches pixel value no, so the fill
					// writes the number itself.
					IJ.run("Grays ");
					int no = (int)IJ.getNumber("Imput chromomere No. ", cmNo);
					// Cancel restores the index LUT before returning, so the image is never left
					// in grays.
					if (no == IJ.CANCELED) { IJ.run("IndexLUT "); return; }
					IJ.setForegroundColor(no, no, no);
					IJ.run("Line Width...", "line=2");
					IJ.run("Fill", "slice");
					IJ.run("IndexLUT ");

					// The next click proposes the following number; after filling 3, the default
					// becomes 4.
					cmNo = no+1;
				}
			}
		});


	showindex.addActionListener(new ActionListener() 
		{  
			public void actionPerformed(ActionEvent e)  
			{  
			IJ.run("O06 createColorLabel");
			}  
			});



	//gray
	gray.addActionListener(new ActionListener() 
		{  
			public void actionPerformed(ActionEvent e)  
			{  
			// Command names are passed exactly, including trailing spaces, because IJ.run matches
			// them against menu labels.
			IJ.run("Grays ");
			}  
			});


	grayi.addActionListener(new ActionListener() 
		{  
			public void actionPerformed(ActionEvent e)  
			{  
			IJ.run("Grays WhiteBackground");
			}  
			});

	chromoart.addActionListener(new ActionListener() 
		{  
			public void actionPerformed(ActionEvent e)  
			{  
			IJ.run("Chromoart1 ");
			}  
			});


	red.addActionListener(new ActionListener() 
		{  
			public void actionPerformed(ActionEvent e)  
			{  
			IJ.run("Red ");
			}  
			});


	green.addActionListener(new ActionListener() 
		{  
			public void actionPerformed(ActionEvent e)  
			{  
			IJ.run("Green ");
			}  
			});


	blue.addActionListener(new ActionListener() 
		{  
			public void actionPerformed(ActionEvent e)  
			{  
			IJ.run("Blue ");
			}  
			});

	index.addActionListener(new ActionListener() 
		{  
			public void actionPerformed(ActionEvent e)  
			{  
			IJ.run("IndexLUT ");
			}  
			});

	Idiogram.addActionListener(new ActionListener() 
		{  
			public void actionPerformed(ActionEvent e)  
			{  
			IJ.run("install toolsi");
			}  
			});
}

}
