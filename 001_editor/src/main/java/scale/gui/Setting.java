/*
 * A fixed-size dialog with four text fields edits the input and output width and height kept in
 * XmlResize's static fields. Pressing the button parses all four, rejects any not above 0, writes them
 * to XmlResize, calls Rms.save and disposes the dialog; bad text shows an error and changes
 * nothing. The dialog shows itself as soon as it is constructed.
 */
package scale.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import scale.data.Bit;
import scale.role.XmlResize;
import scale.util.Rms;

/**
 * 设置框
 *
 */
public class Setting extends JDialog{

	private static final long serialVersionUID = 1L;
	
	public JLabel l_oldw;
	public JLabel l_oldh;
	public JLabel l_neww;
	public JLabel l_newh;
	public JTextField t_oldw;
	public JTextField t_oldh;
	public JTextField t_neww;
	public JTextField t_newh;
	public JPanel p;

	public Setting() {
		//基本设置
		this.setTitle("设置");
		this.setSize(300, 180);
		this.setResizable(false);
		// Shift binds looser than minus, so this is (Bit.WIDTH-300)/2, e.g. 1920 gives 810; it
		// needs Bit set by SWindow first.
		this.setLocation(Bit.WIDTH-this.getWidth()>>1, Bit.HEIGHT-this.getHeight()>>1);
		// Closing is left to the listener below, which disposes the dialog.
		this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				Setting.this.dispose();
			}
		});
		
		JButton button = new JButton("确定");
		
		this.p = new JPanel();
		// With no layout manager, each setBounds call decides a component's place.
		this.p.setLayout(null);
		
		this.l_oldw = new JLabel("输入尺寸=");
		this.l_oldw.setBounds(10, 20, 100, 30);
		this.l_oldh = new JLabel("x");
		this.l_oldh.setBounds(170, 20, 100, 30);
		this.l_neww = new JLabel("输出尺寸=");
		this.l_neww.setBounds(10, 50, 100, 30);
		this.l_newh = new JLabel("x");
		this.l_newh.setBounds(170, 50, 100, 30);
		
		this.t_oldw = new JTextField(XmlResize.OLDW+"");
		this.t_oldw.setBounds(80, 24, 80, 20);
		this.t_oldh = new JTextField(XmlResize.OLDH+"");
		this.t_oldh.setBounds(188, 24, 80, 20);
		this.t_neww = new JTextField(XmlResize.NEWW+"");
		this.t_neww.setBounds(80, 54, 80, 20);
		this.t_newh = new JTextField(XmlResize.NEWH+"");
		this.t_newh.setBounds(188, 54, 80, 20);
		
		button.setSize(100, 30);
		// Same precedence: (300-100)>>1 centres the button at x = 100.
		button.setLocation(this.getWidth()-button.getWidth()>>1, 100);
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try{
					int tmpOW = Integer.parseInt(Setting.this.t_oldw.getText());
					int tmpOH = Integer.parseInt(Setting.this.t_oldh.getText());
					int tmpNW = Integer.parseInt(Setting.this.t_neww.getText());
					int tmpNH = Integer.parseInt(Setting.this.t_newh.getText());
					// Zero is refused too: an old size of 0 would make every conversion divide by zero.
					if(tmpOW<=0||tmpOH<=0||tmpNW<=0||tmpNH<=0){
						JOptionPane.showMessageDialog(Setting.this.p, "非法数值!请确定所填写内容大于0!", "设置失败!",JOptionPane.ERROR_MESSAGE);
					}
					else{
						// Values are assigned only after all four parse, so one bad field leaves
						// every old value in place.
						XmlResize.OLDW = tmpOW;
						XmlResize.OLDH = tmpOH;
						XmlResize.NEWW = tmpNW;
						XmlResize.NEWH = tmpNH;
						Rms.save();
						JOptionPane.showMessageDialog(Setting.this.p, "已更改为"+XmlResize.OLDW+"*"+XmlResize.OLDH+" → "+XmlResize.NEWW+"*"+XmlResize.NEWH, "设置成功",JOptionPane.INFORMATION_MESSAGE);
						Setting.this.closeSetting();
					}
					
				}catch(Exception exc){
					// Reached when a field is not an integer or lies outside the int range.
					JOptionPane.showMessageDialog(Setting.this.p, "非法数值!请确定所填写内容为0~2147483647之之间的整数!\n"+exc.getMessage(), "设置失败!",JOptionPane.ERROR_MESSAGE);
				}
			}
		});
		this.p.add(this.l_oldw); this.p.add(this.t_oldw);
		this.p.add(this.l_oldh); this.p.add(this.l_neww);
		this.p.add(this.l_newh); this.p.add(this.t_oldh);
		this.p.add(this.t_neww); this.p.add(this.t_newh);
		
		this.p.add(button);
		this.add(this.p);
		this.setVisible(true);
	}
	
	/**
	 * 关闭当前设置框
	 */
	public void closeSetting(){
		this.dispose();
	}
	
}
