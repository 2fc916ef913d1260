/*
 * Builds a floating ImageJ panel of buttons for a chromosome measuring workflow, and most buttons
 * only run an ImageJ command by name. The constructor first runs setup commands and asks for a
 * pixels-per-µm scale, which it stores doubled in scale1. Then it places every control at fixed
 * coordinates, shows the frame and attaches the listeners. The CP button holds the real logic. It
 * reads an intensity profile along the current selection and splits it into a short arm, a cut and
 * a long arm. It adds one row to arrays the panel keeps, rewrites the Results table from them, and
 * draws a one-column strip image of the profile colours.
 */
import ij.IJ;
import ij.ImagePlus;
import ij.WindowManager;
import ij.gui.GenericDialog;
import ij.gui.ProfilePlot;
import ij.gui.Toolbar;
import ij.plugin.frame.PlugInFrame;
import ij.text.TextWindow;
import ij.util.Java2;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

public class CHIAS_Menu extends PlugInFrame {
	/**
	 * Pixels per µm as typed in the dialog, times two; every µm length in the CP handler divides a
	 * pixel count by this value. It is static, so each new panel overwrites it for all panels.
	 */
	public static double scale1;
	static int chrnum;
	/**
	 * Being static, the count is shared by every instance, and each constructor sets it back to
	 * zero.
	 */
	static int CP_No;
	/**
	 * One slot per recorded CP measurement, indexed CP_No-1, so at most 100 fit before the index
	 * leaves the arrays.
	 */
	public int[] CP_No_ = new int[100];
	/**
	 * Long-arm length over short-arm length, cut to three decimals.
	 */
	public double[] ArmRatio_ = new double[100];
	/**
	 * Pixel counts for each recorded row: whole length, then the short and long arm runs taken
	 * from the profile.
	 */
	public int[] chrL_ = new int[100];
	public int[] shortL_ = new int[100];
	public int[] longL_ = new int[100];
	/**
	 * The same lengths in µm, each cut to three decimals, with the whole length the sum of the two
	 * arm values.
	 */
	public double[] chrLM_ = new double[100];
	public double[] shortLmicro_ = new double[100];
	public double[] longLmicro_ = new double[100];

	public CHIAS_Menu() {
		super("CHIAS Step1");
		scale1 = 1.0;
		chrnum = 12;

		// With no layout manager, each reshape call below sets a control's final pixel position
		// and size inside the 170 by 470 frame.
		setLayout(null);
		Java2.setSystemLookAndFeel();
		setSize(170, 470);

		IJ.run("install tools ");
		// A fixed 0 to 255 plot range keeps every profile plot on the same vertical scale, so
		// plots of different chromosomes can be compared.
		IJ.runMacro("run('Profile Plot Options...', 'width=450 height=200 minimum=0 maximum=255 fixed do')");
		// JPEGs are saved at quality 100 and the Results table is saved with an .xls extension.
		IJ.runMacro("run('Input/Output...', 'jpeg=100 file=.xls use')");

		GenericDialog gd = new GenericDialog("Enter unit of Length.", IJ.getInstance());
		gd.addNumericField("          pixel/\u03bcm =  ", scale1, 4);
		gd.showDialog();
		// The doubling happens after the dialog, so an entry of 10 pixel/µm becomes 20 here and is
		// shown that way by the "Scale*2" label.
		scale1 = gd.getNextNumber();
		scale1 = scale1*2;

		JButton button1 = new JButton("Open");
		button1.reshape(2, 50, 70, 26);
		button1.setFont(new Font("Default", Font.PLAIN, 10));
		add(button1);

		JButton button2 = new JButton("SetDensity");
		button2.reshape(72, 50, 92, 26);
		button2.setFont(new Font("Default", Font.PLAIN, 9));
		add(button2);

		JButton button3 = new JButton("Erase BackGround");
		button3.reshape(4, 78, 160, 26);
		button3.setFont(new Font("Default", Font.PLAIN, 10));
		add(button3);

		// Each icon is loaded from the classpath under /CHIAS/jpg and used as the whole face of an
		// unlabelled button.
		ImageIcon icon = null;
		URL url = getClass().getResource("/CHIAS/jpg/cutline.jpg");
		Image image = Toolkit.getDefaultToolkit().getImage(url);
		icon = new ImageIcon(image);
		JButton button22= new JButton("", icon);
		button22.reshape(2,104,84, 26);
		button22.setHorizontalTextPosition(SwingConstants.RIGHT);
		add(button22);

		JButton button24= new JButton("Clear");
		button24.reshape(86,104,78,26);
		button24.setFont(new Font("Default",Font.PLAIN, 10));
		add(button24);

		Label label12 = new Label("Signal Control");
		label12.setForeground(Color.blue);
		label12.setFont(new Font("Default", Font.PLAIN, 10));
		label12.reshape(10, 130, 90, 18);
		add(label12);

		url = getClass().getResource("/CHIAS/jpg/SetDensity_s.jpg");
		image = Toolkit.getDefaultToolkit().getImage(url);
		icon = new ImageIcon(image);
		JButton ch = new JButton("", icon);
		ch.reshape(6, 150, 64, 16);
		ch.setHorizontalTextPosition(SwingConstants.RIGHT);
		add(ch);

		url = getClass().getResource("/CHIAS/jpg/Scan.jpg");
		image = Toolkit.getDefaultToolkit().getImage(url);
		icon = new ImageIcon(image);
		JButton scan = new JButton("", icon);
		scan.reshape(72, 150, 38, 16);
		scan.setHorizontalTextPosition(SwingConstants.RIGHT);
		add(scan);

		url = getClass().getResource("/CHIAS/jpg/EraseBG_s.jpg");
		image = Toolkit.getDefaultToolkit().getImage(url);
		icon = new ImageIcon(image);
		JButton ch2 = new JButton("", icon);
		ch2.reshape(112, 150, 49, 16);
		ch2.setHorizontalTextPosition(SwingConstants.RIGHT);
		add(ch2);

		JButton button23= new JButton("Add ID");
		button23.reshape(2,166,84,26);
		button23.setFont(new Font("Default",Font.PLAIN, 10));
		add(button23);

		JButton button30= new JButton("Sort");
		button30.reshape(86,166,78,26);
		button30.setFont(new Font("Default",Font.PLAIN, 10));
		add(button30);

		url = getClass().getResource("/CHIAS/jpg/gray.jpg");
		image = Toolkit.getDefaultToolkit().getImage(url);
		icon = new ImageIcon(image);
		JButton gray= new JButton("", icon);
		gray.reshape(4,220,18,48);
		gray.setHorizontalTextPosition(SwingConstants.CENTER); //ボタン画像に対してラベルを左右のどちらに寄せるか
		gray.setVerticalTextPosition(SwingConstants.BOTTOM); //ボタン画像に対してラベルを上下のどちらに寄せるか
		add(gray);

		url = getClass().getResource("/CHIAS/jpg/grayi.jpg");
		image = Toolkit.getDefaultToolkit().getImage(url);
		icon = new ImageIcon(image);
		JButton grayi= new JButton("", icon);
		grayi.reshape(23,220,18,48);
		grayi.setHorizontalTextPosition(SwingConstants.CENTER); //ボタン画像に対してラベルを左右のどちらに寄せるか
		grayi.setVerticalTextPosition(SwingConstants.BOTTOM); //ボタン画像に対してラベルを上下のどちらに寄せるか
		add(grayi);

		url = getClass().getResource("/CHIAS/jpg/chromoart.jpg");
		image = Toolkit.getDefaultToolkit().getImage(url);
		icon = new ImageIcon(image);
		JButton chromoart= new JButton("", icon);
		chromoart.reshape(42,220,18,48);
		chromoart.setHorizontalTextPosition(SwingConstants.CENTER); //ボタン画像に対してラベルを左右のどちらに寄せるか
		chromoart.setVerticalTextPosition(SwingConstants.BOTTOM); //ボタン画像に対してラベルを上下のどちらに寄せるか
		add(chromoart);

		url = getClass().getResource("/CHIAS/jpg/red.jpg");
		image = Toolkit.getDefaultToolkit().getImage(url);
		icon = new ImageIcon(image);
		JButton red= new JButton("", icon);
		red.reshape(61,220,18,48);
		red.setHorizontalTextPosition(SwingConstants.CENTER); //ボタン画像に対してラベルを左右のどちらに寄せるか
		red.setVerticalTextPosition(SwingConstants.BOTTOM); //ボタン画像に対してラベルを上下のどちらに寄せるか
		add(red);

		url = getClass().getResource("/CHIAS/jpg/green.jpg");
		image = Toolkit.getDefaultToolkit().getImage(url);
		icon = new ImageIcon(image);
		JButton green= new JButton("", icon);
		green.reshape(80,220,18,48);
		green.setHorizontalTextPosition(SwingConstants.CENTER); //ボタン画像に対してラベルを左右のどちらに寄せるか
		green.setVerticalTextPosition(SwingConstants.BOTTOM); //ボタン画像に対してラベルを上下のどちらに寄せるか
		add(green);

		url = getClass().getResource("/CHIAS/jpg/blue.jpg");
		image = Toolkit.getDefaultToolkit().getImage(url);
		icon = new ImageIcon(image);
		JButton blue= new JButton("", icon);
		blue.reshape(99,220,18,48);
		blue.setHorizontalTextPosition(SwingConstants.CENTER); //ボタン画像に対してラベルを左右のどちらに寄せるか
		blue.setVerticalTextPosition(SwingConstants.BOTTOM); //ボタン画像に対してラベルを上下のどちらに寄せるか
		add(blue);

		url = getClass().getResource("/CHIAS/jpg/giemsa.jpg");
		image = Toolkit.getDefaultToolkit().getImage(url);
		icon = new ImageIcon(image);
		JButton giemsa= new JButton("", icon);
		giemsa.reshape(118,220,18,48);
		giemsa.setHorizontalTextPosition(SwingConstants.CENTER); //ボタン画像に対してラベルを左右のどちらに寄せるか
		giemsa.setVerticalTextPosition(SwingConstants.BOTTOM); //ボタン画像に対してラベルを上下のどちらに寄せるか
		add(giemsa);

		url = getClass().getResource("/CHIAS/jpg/index.jpg");
		image = Toolkit.getDefaultToolkit().getImage(url);
		icon = new ImageIcon(image);
		JButton index= new JButton("", icon);
		index.reshape(140,220,20,48);
		index.setHorizontalTextPosition(SwingConstants.CENTER); //ボタン画像に対してラベルを左右のどちらに寄せるか
		index.setVerticalTextPosition(SwingConstants.BOTTOM); //ボタン画像に対してラベルを上下のどちらに寄せるか
		add(index);

		url = getClass().getResource("/CHIAS/jpg/SelectArm.jpg");
		image = Toolkit.getDefaultToolkit().getImage(url);
		icon = new ImageIcon(image);
		JButton st = new JButton(" ", icon);
		st.reshape(4,270,90, 48);
		st.setHorizontalTextPosition(SwingConstants.CENTER); //ボタン画像に対してラベルを左右のどちらに寄せるか
		st.setVerticalTextPosition(SwingConstants.CENTER); //ボタン画像に対してラベルを上下のどちらに寄せるか
		add(st);

		JButton button9 = new JButton("Cut");
		button9.reshape(100, 270, 64, 48);
		button9.setFont(new Font("Default", Font.PLAIN, 10));
		add(button9);

		url = getClass().getResource("/CHIAS/jpg/MLline.jpg");
		image = Toolkit.getDefaultToolkit().getImage(url);
		icon = new ImageIcon(image);
		JButton midribline= new JButton("Midribline", icon);
		midribline.reshape(4,324,90,60);
		midribline.setHorizontalTextPosition(SwingConstants.CENTER); //ボタン画像に対してラベルを左右のどちらに寄せるか
		midribline.setVerticalTextPosition(SwingConstants.BOTTOM); //ボタン画像に対してラベルを上下のどちらに寄せるか
		add(midribline);

		JButton button7 = new JButton("CP");
		button7.reshape(100, 324, 64, 60);
		button7.setFont(new Font("Default", Font.PLAIN, 10));
		add(button7);

		JButton button10 = new JButton("Show ROI manager");
		button10.reshape(4, 385, 160, 28);
		button10.setFont(new Font("Default", Font.PLAIN, 10));
		add(button10);

		JButton button11 = new JButton("Show Idiogram tools");
		button11.reshape(4, 412, 160, 28);
		button11.setFont(new Font("Default", Font.PLAIN, 10));
		add(button11);

		JButton button18 = new JButton("Show Rotate tools");
		button18.reshape(4, 440, 160, 28);
		button18.setFont(new Font("Default", Font.PLAIN, 10));
		add(button18);

		Label label9 = new Label("Scale*2");
		label9.reshape(4,  24, 50, 24);
		add(label9);

		// The label text is built once from the doubled scale and is never updated afterwards.
		Label label10 = new Label(scale1+"pixel/\u03bcm");
		label10.reshape(60,24, 100, 24);
		add(label10);

		Label label11 = new Label("ChangeLUT");
		label11.reshape(1,194, 74, 24);
		add(label11);

		JButton button31= new JButton("SubMenu");
		button31.reshape(76,193,88, 26);
		button31.setFont(new Font("Default",Font.PLAIN, 10));
		add(button31);

		show();

		// Listeners are attached only after show(); all but the CP button forward to a menu
		// command, so the panel keeps no state for them.
		button1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				IJ.run("C01 OpenImage");
			}
		});

		button2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				IJ.run("C02 SetDensity");
			}
		});

		button3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The ROI Manager is opened straight after background erasing, so it is ready for
				// the next steps.
				IJ.run("C03 EraseBackground");
				IJ.run("ROI Manager...");
			}
		});

		button22.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Switches to the polyline tool with a 2-pixel line; the CP handler later sets the
				// width back to 1 before it samples a profile.
				IJ.setTool(Toolbar.POLYLINE);
				IJ.run("Line Width...", "line=2");
			}
		});

		button24.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				IJ.run("Clear");
			}
		});

		ch.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				IJ.run("Setdensity BG");
			}
		});

		scan.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				IJ.run("createROI ");
			}
		});

		ch2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				IJ.run("eraseBG signal");
			}
		});

		button23.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				IJ.run("C04 AddID");
			}
		});

		button30.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				IJ.run("C04 Sort2");
			}
		});

		st.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				IJ.setTool(Toolbar.POLYGON);
			}
		});

		button9.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				IJ.run("C06 Detect centromere");
			}
		});

		midribline.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				IJ.run("C07 draw midribline ");
			}
		});

		// Counts the CP measurements recorded by this panel. It advances only when a row is added.
		CP_No=0;
		// Reads the profile of the restored selection on the counterstain slice and measures the
		// arms. It records a row and builds the plot, table and strip images only when the profile
		// begins and ends with zero.
		button7.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// These placeholders are replaced with real profiles before any read in the colour
				// branch; the grayscale path never reads them.
				double[] rprofile = new double[100];
				double[] gprofile = new double[100];
				double[] bprofile = new double[100];
				double[] iprofile = new double[100];

				if (CP_No == 0) {
					// Until the first row, Measure opens the Results table and Clear Results empties
					// it, so later IJ.write calls have a table to write into.
					IJ.run("Measure");
					IJ.run("Clear Results");
				}
				IJ.showStatus(scale1 + "\u03bcm/pixcel");

				ImagePlus imp = WindowManager.getCurrentImage();
				// With no image open nothing is recorded and CP_No stays the same, though on the
				// first click Measure and Clear Results have already run.
				if (imp == null) return;
				imp.getStack();
				int stack_size1=imp.getStackSize();
				String file_name = imp.getTitle();

				// Clearing and then restoring brings back the last selection, so the profile below
				// is taken along the line the user drew last.
				IJ.run("Select None");
				IJ.run("Restore Selection");

				// Only three layouts are handled: a single plane, three planes (R, G, B), or four
				// planes whose last plane is an index channel.
				if (stack_size1 != 1 && stack_size1 != 3 && stack_size1 != 4) {
					IJ.error("8-bit grayscale or RGB stack required");
					return;
				}

				int slice1 = 0;

				// A one-pixel line width keeps ProfilePlot from averaging across a band, so each
				// profile entry is one pixel along the line.
				IJ.run("Line Width...", "line=1");

				imp.unlock();

				// The slice showing when CP is pressed is taken as the counterstain. Slices 1 to 3
				// are kept and slice 4 of a four-plane stack is refused.
				if (stack_size1 == 3 || stack_size1 == 4) {

					slice1 = imp.getCurrentSlice();
					int slice2 = slice1;

					if (slice2 == 1) {
						IJ.run("Set Slice...", "slice=1");
						slice1 = 1;
					} else if (slice2 == 2) {
						IJ.run("Set Slice...", "slice=2");
						slice1 = 2;
					} else if (slice2 == 3) {
						IJ.run("Set Slice...", "slice=3");
						slice1 = 3;
					} else if (slice2 >= 4) {
						IJ.error("Select Counter stain slice ");
						return;
					}
					imp.unlock();
					IJ.setSlice(slice1);
				}
				IJ.run("Select None");
				IJ.run("Restore Selection");

				// This counterstain profile decides the arm lengths; the other channel profiles
				// are only coloured along the same positions.
				double[] profile1 = new ProfilePlot(imp).getProfile();
				if (profile1 == null) return;

				int cout = 0;
				int cout2 = 0;
				int cout3 = 0;

				// A profile that starts or ends on a nonzero value does not reach background at
				// both ends, so it is only plotted and no row is recorded.
				if (profile1[0] > 0) {
					IJ.run("Plot Profile");
				}
				else if (profile1[profile1.length-1] > 0) {
					IJ.run("Plot Profile");
				}
				else {
					// The profile is read as: leading zeros, short arm, zero gap (cut), long arm.
					int cout0 = 0;
					int set_ptr0 = 0;
					// The four loops count consecutive runs only. The pos == set_ptr test stops
					// counting at the first value that breaks the run. For [0,0,5,6,7,0,8,9,0]
					// they give cout0=2, cout2=3, cout3=1 and cout=2, and the trailing zero is
					// ignored.
					for (int pos0 = 0; pos0 < profile1.length; pos0++) {
						if  (profile1[pos0] == 0 && pos0 == set_ptr0) {
							++cout0;
							++set_ptr0;
						}
					}
					int pos1 = cout0;
					int set_ptr = pos1;
					for (; pos1 < profile1.length; pos1++) {
						if  (profile1[pos1] > 0 && pos1 == set_ptr) {
							++cout2;
							++set_ptr;
						}
					}

					int pos2 = cout2 + cout0;
					int set_ptr2 = pos2;
					for (; pos2 < profile1.length; pos2++) {
						if  (profile1[pos2] == 0 && pos2 == set_ptr2) {
							++cout3;
							++set_ptr2;
						}
					}
					// The width of the zero gap is kept so the long-arm indices below can skip
					// past the cut.
					int final_cout = cout3;
					int pos3 = cout3 + cout2 + cout0;
					int set_ptr3 = pos3;
					for (; pos3 < profile1.length; pos3++) {
						if  (profile1[pos3] > 0 && pos3 == set_ptr3) {
							++cout;
							++set_ptr3;
						}
					}

					double num = cout;
					double pair_num = cout2;
					// When the profile does not open with a zero run, no arm split is made and the
					// profile is just plotted.
					if(cout0==0){
						IJ.run("Plot Profile");
					}
					else{
						// Continuing the example, 2/3 = 0.6666 becomes (int)666.66 = 666, so
						// Armrate is 0.666 and chrLen is 3+2 = 5.
						double Armrate = ((int) (num / pair_num * 1000.0)) / 1000.0;
						int chrLen = (cout2 + cout);
						// With 10 pixel/µm entered, scale1 is 20, so LM2 = 3/20 = 0.15, LM = 2/20
						// = 0.1 and LM1 = 0.25.
						double LM2 = ((int) (cout2 / scale1 * 1000.0)) / 1000.0;
						double LM = ((int) (cout / scale1 * 1000.0)) / 1000.0;
						double LM1 = LM2 + LM;
						int ltype = 0;

						CP_No++;
						CP_No_[CP_No-1] = CP_No;
						chrL_[CP_No-1] = chrLen;
						shortL_[CP_No-1] = cout2;  //pixcel value
						chrLM_[CP_No-1] = LM1; //micro calibration
						shortLmicro_[CP_No-1] = LM2;
						ArmRatio_[CP_No-1] = Armrate;
						longL_[CP_No-1] = cout;
						longLmicro_[CP_No-1] = LM;
						int k=0;

						// The table is rebuilt from scratch on each record: it is cleared, then
						// the header and every stored row are written again. After the loop, ltype
						// holds the chrLen of the newest row, which sets the height of the strip
						// image.
						if(CP_No >= 1)  IJ.run("Clear Results");	//Reset Result table
						IJ.write("No."+"\t" +"ArmRatio"+"\t" +"Length_Pixel"+"\t"+"ShotArm"+"\t"+"LongArm"+"\t"+"Length_"+'\u03BC'+"m"+"\t"+"ShortArm_"+'\u03BC'+"m"+"\t"+"LongArm_"+'\u03BC'+"m" +"\t"+"Scale");
						for(k=0; k < CP_No;k++){
							IJ.write(CP_No_[k] + "\t" + ArmRatio_[k] + "\t" +  chrL_[k] + "\t" + shortL_[k]+ "\t" + longL_[k] + "\t" + chrLM_[k]+ "\t" + shortLmicro_[k] + "\t" +  longLmicro_[k] + "\t" +scale1 + "\n");
							ltype = chrL_[k];
						}

						// Slices 1, 2 and 3 give the R, G and B profiles, and slice stack_size1
						// gives iprofile. On a three-plane stack that is slice 3 again, and
						// iprofile is read only when there are four planes.
						if (stack_size1 == 3 || stack_size1 == 4) {
							IJ.selectWindow(file_name);
							IJ.setSlice(1);
							IJ.run("Select None");
							IJ.run("Restore Selection");
							rprofile = new ProfilePlot(imp).getProfile();
							IJ.run("Plot Profile");
							IJ.run("Rename...", "title=profileR");

							IJ.selectWindow(file_name);
							IJ.setSlice(2);
							IJ.run("Select None");
							IJ.run("Restore Selection");
							gprofile = new ProfilePlot(imp).getProfile();
							IJ.run("Plot Profile");
							IJ.run("Rename...", "title=profileG");   //"profileG"は後に使用するからここでリネームさせた。

							IJ.selectWindow(file_name);
							IJ.setSlice(3);
							IJ.run("Select None");
							IJ.run("Restore Selection");
							bprofile = new ProfilePlot(imp).getProfile();
							IJ.run("Plot Profile");
							IJ.run("Rename...", "title=profileB");

							IJ.selectWindow(file_name);
							IJ.setSlice(stack_size1);
							IJ.run("Select None");
							IJ.run("Restore Selection");
							iprofile = new ProfilePlot(imp).getProfile();
							// Returns the stack to the counterstain slice the user had chosen.
							IJ.setSlice(slice1);
							int k1 = 0;
							// Wherever the counterstain profile is background, the channel values
							// are zeroed, so the table and strips carry colour only along the
							// chromosome.
							for (k1 = 0; k1 < profile1.length; k1++) {
								if (profile1[k1] == 0) {
									rprofile[k1] = 0;
									gprofile[k1] = 0;
									bprofile[k1] = 0;
									if (stack_size1 == 4){
										iprofile[k1] = 0;
									}
								}
							}

							StringBuffer resultBuffer = new StringBuffer();
							String headings = "No.\tR\tG\tB";
							// Four-plane stacks get an extra INDEX column, placed before the
							// colour columns.
							if (stack_size1 == 4) {
								headings = "No.\tINDEX\tR\tG\tB";
							}
							if (stack_size1 == 3) {
								for (int i3s = 0; i3s < profile1.length; i3s++) {
									resultBuffer.append(i3s + "\t" + rprofile[i3s] + "\t" + gprofile[i3s] + "\t" + bprofile[i3s] + "\n");
								}
							}
							if (stack_size1 == 4) {
								for (int i3s = 0; i3s < profile1.length; i3s++) {
									resultBuffer.append(i3s + "\t" + iprofile[i3s] + "\t" + rprofile[i3s] + "\t" + gprofile[i3s] + "\t" + bprofile[i3s] + "\n");
								}
							}
							// The window title carries CP_No, so each measurement opens its own
							// table and older ones stay open.
							String tableTitle ="ProfileRGB_"+ CP_No +"  Result";
							int width = 250;
							int height = 200;
							new TextWindow(tableTitle, headings, resultBuffer.toString(),width,height );

							// Each profile plot goes into its own channel: profileR becomes a
							// three-plane RGB stack, and profileG and profileB are pasted into
							// planes 2 and 3. After converting back and inverting, the three
							// curves show as red, green and blue on a black background.
							IJ.selectWindow("profileR");
							IJ.run("RGB Color");
							IJ.run("RGB Stack");
							IJ.setSlice(2);
							IJ.selectWindow("profileG") ;

							IJ.run("Select All") ;
							IJ.run("Copy") ;
							IJ.run("Close") ; 	//profileGを閉じる

							IJ.selectWindow("profileR") ;
							IJ.run("Paste") ;
							IJ.setSlice(3);

							IJ.selectWindow("profileB") ;
							IJ.run("Select All") ;
							IJ.run("Copy") ;
							IJ.run("Close") ; 	//profileBを閉じる

							IJ.selectWindow("profileR") ;
							IJ.run("Paste") ;
							IJ.run("RGB Color");
							IJ.run("Invert");
							IJ.run("Rename...", "title=profileRGB_"+ CP_No);
						}

						if(stack_size1 == 1){
							// A single-plane image gets only an ordinary plot of its profile.
							IJ.selectWindow(file_name);
							IJ.run("Plot Profile");
						}

						IJ.showStatus(" " + Armrate + " " +profile1.length);
						// Brings the Results window to the front before the strip image is made.
						IJ.selectWindow("Results");

						if(stack_size1==3 || stack_size1==4){
							String title2 = "Colorgram_" +  CP_No;
							// One extra row is reserved for the black centromere line.
							if(cout >0 ) {
								IJ.newImage(title2, "RGB White", 12, (ltype+1), 1);
							}else{
								IJ.newImage(title2, "RGB White", 12, ltype, 1);
							}

							// Each short-arm row takes the profile value at offset cout0. In the
							// example, rows 0 to 2 are coloured from indices 2, 3 and 4. The
							// foreground is set back to white after each fill.
							for(int i4s=0; i4s < cout2; i4s++){
								IJ.makeRectangle(0,i4s, 12,1);
								IJ.setForegroundColor((int)rprofile[i4s+cout0], (int)gprofile[i4s+cout0], (int)bprofile[i4s+cout0]);
								IJ.run("Fill");
								IJ.setForegroundColor( 255, 255, 255);
							}
							if(cout > 0){
								// Row cout2 is filled black to mark the cut between the arms.
								IJ.makeRectangle(0, cout2, 12, 1);
								IJ.setForegroundColor(0, 0, 0);
								IJ.run("Fill");
								for(int i5s=0; i5s < cout  ; i5s++){
									IJ.makeRectangle( 0, i5s+cout2+1, 12, 1);
									// Long-arm rows start one row below the black line, and their
									// profile index also skips the zero gap. In the example, rows
									// 4 and 5 read indices 2+3+1 = 6 and 7.
									IJ.setForegroundColor((int)rprofile[i5s+cout0+cout2+final_cout], (int)gprofile[i5s+cout0+cout2+final_cout], (int)bprofile[i5s+cout0+cout2+final_cout]);
									IJ.run("Fill");
									IJ.setForegroundColor( 255, 255, 255);
								}
							}

							// On four-plane stacks, columns 10 and 11 of the strip are painted
							// over with the index channel as gray, using the same row layout and
							// the same black cut row.
							if(stack_size1==4){
								IJ.selectWindow(title2);
								for(int i2s=0; i2s < cout2; i2s++){
									IJ.makeRectangle(10, i2s, 2, 1);
									int value = (int)iprofile[i2s+cout0];
									IJ.setForegroundColor(value, value, value);
									IJ.run("Fill");
									IJ.setForegroundColor( 255, 255, 255);
								}
								if (cout > 0){
									IJ.makeRectangle( 10, cout2, 2, 1);
									IJ.setForegroundColor(0, 0, 0);
									IJ.run("Fill");

									for(int i2s=0; i2s < cout  ; i2s++){
										IJ.makeRectangle( 10, i2s+cout2+1, 2, 1);
										int value = (int)iprofile[i2s+cout0+cout2+final_cout];
										IJ.setForegroundColor(value, value, value);
										IJ.run("Fill");
										IJ.setForegroundColor( 255, 255, 255);
									}
								}
							}
						}

						if(stack_size1 ==1){

							// The grayscale strip is always one row taller than the chromosome,
							// even when there is no long arm, and its colours come straight from
							// the counterstain profile.
							IJ.newImage("Graygram_" +  CP_No , "RGB White", 12, ltype+1, 1);
							int i5s=0;
							for(i5s=0; i5s < cout2; i5s++){
								IJ.makeRectangle(0, i5s, 12, 1);
								int value = (int) profile1[i5s+cout0];
								IJ.setForegroundColor(value, value, value);
								IJ.run("Fill");
								IJ.setForegroundColor( 255, 255, 255);
							}
							if(cout > 0){
								IJ.makeRectangle(0, cout2, 12, 1);
								IJ.setForegroundColor(0, 0, 0);
								IJ.run("Fill");

								for(i5s=0; i5s < cout  ; i5s++){
									IJ.makeRectangle( 0, i5s+cout2+1, 12, 1);
									int value = (int) profile1[i5s+cout0+cout2+final_cout ];
									IJ.setForegroundColor(value, value, value);
									IJ.run("Fill");
									IJ.setForegroundColor( 255, 255, 255);
								}
							}
						}
					}
				}
			}
		});

		// The remaining buttons open the ROI Manager or install tool sets through menu commands.
		button10.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				IJ.run("ROI Manager...");
			}
		});
		button11.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				IJ.run("install tools3");
			}
		});
		button18.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				IJ.run("install tools ");
			}
		});

		// Each of these buttons applies a lookup table to the current image through the command of
		// the same name.
		gray.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				IJ.run("Grays ");
			}
		});

		grayi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				IJ.run("Grays WhiteBackground");
			}
		});

		chromoart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				IJ.run("Chromoart1 ");
			}
		});

		red.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				IJ.run("Red ");
			}
		});

		green.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				IJ.run("Green ");
			}
		});

		blue.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				IJ.run("Blue ");
			}
		});

		giemsa.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				IJ.run("Giemsa ");
			}
		});

		index.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				IJ.run("IndexLUT ");
			}
		});

		// Opens the signal option submenu through its menu command.
		button31.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				IJ.run("Signal Option Menu");
			}
		});
	}
}
