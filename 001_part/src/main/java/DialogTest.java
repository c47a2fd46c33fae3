/*
 * Builds a window whose white panel shows the current message and icon, plus a menu bar whose
 * items all share one listener. The listener picks its branch by the event source. The file items
 * reuse one file dialog that remembers the last directory and file name and shows them in the
 * window title. The four confirm items show dialogs built from the stored message and icon, which
 * the text-input and list-box items change. The colour item repaints the panel, and Exit asks for
 * confirmation before ending the process.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class DialogTest extends JFrame {
private static final long serialVersionUID=0;
  public static void main(String[] args){
    DialogTest frame = new DialogTest();
    // Closing the window ends the JVM at once, without the confirmation that the Exit menu item
    // asks for.
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.setVisible(true);
  }

  // インスタンス変数
  FileDialog flDialog = new FileDialog(this); // ファイルダイアログ
  /**
   * Together with fileName, this changes only after a dialog returns a file, so the next open or
   * save dialog starts from the last choice.
   */
  String dirName = ""; // ディレクトリ名
  String fileName = "";  // ファイル名
  JPanel panel = new JPanel();
  JLabel labelMessage = new JLabel("メッセージ：ダイアログのテスト");
  JLabel labelIcon = new JLabel("アイコン：QUESTION_MESSAGE");
  /**
   * The confirm items read this message and icon; both start out matching the initial label texts,
   * and the labels are updated by hand whenever these change.
   */
  String message = "ダイアログのテスト";
  int icon = JOptionPane.QUESTION_MESSAGE;

  // メニュー
  JMenuBar mainMenu = new JMenuBar();
  JMenu file = new JMenu("ファイル");
  JMenuItem open = new JMenuItem("開く");
  JMenuItem save = new JMenuItem("保存");
  JMenuItem exit = new JMenuItem("終了");

  JMenu option = new JMenu("サブメニュー");
  JMenuItem optionDefault = new JMenuItem("DEFAULT");
  JMenuItem optionYesNo = new JMenuItem("YES_NO");
  JMenuItem optionYesNoCancel = new JMenuItem("YES_NO_CANCEL");
  JMenuItem optionOkCancel = new JMenuItem("OK_CANCEL");

  JMenu dialog = new JMenu("ダイアログ");
  JMenuItem textInput = new JMenuItem("文字入力");
  JMenuItem listBox = new JMenuItem("リストボックス");
  JMenuItem colorDialog = new JMenuItem("色選択");

  JMenu help = new JMenu("ヘルプ");
  JMenuItem version = new JMenuItem("バージョン");

  // コンストラクタ
  public DialogTest(){
    // 画面の初期化
    setTitle("DialogTest");
    setSize(300,300);
    panel.setBackground(Color.WHITE);
    panel.add(labelMessage);
    panel.add(labelIcon);
    Container cp = getContentPane();
    cp.add(panel);
    // メニューの処理
    file.add(open); // ファイルにメニューを追加
    file.add(save);
    file.addSeparator(); // セパレータ挿入
    file.add(exit);

    option.add(optionDefault);
    option.add(optionYesNo);
    option.add(optionYesNoCancel);
    option.add(optionOkCancel);
    dialog.add(textInput);
    dialog.add(listBox);
    dialog.addSeparator(); // セパレータ挿入
    // The option menu is nested as a submenu inside the dialog menu, between two separators.
    dialog.add(option);
    dialog.addSeparator(); // セパレータ挿入
    dialog.add(colorDialog);

    help.add(version);
    setJMenuBar(mainMenu); // メニューバーをウィンドウのメニューに設定

    mainMenu.add(file); // ファイルをメニューバーに貼り付け
    mainMenu.add(dialog);
    mainMenu.add(help);

    // リスナーの追加
    MenuAction menuAction = new MenuAction();

    // Every item needs this registration, or its branch in actionPerformed never runs.
    open.addActionListener(menuAction);
    save.addActionListener(menuAction);
    exit.addActionListener(menuAction);
    optionDefault.addActionListener(menuAction);
    optionYesNo.addActionListener(menuAction);
    optionYesNoCancel.addActionListener(menuAction);
    optionOkCancel.addActionListener(menuAction);
    textInput.addActionListener(menuAction);
    listBox.addActionListener(menuAction);
    colorDialog.addActionListener(menuAction);
    version.addActionListener(menuAction);
    
  }

  // メニュー用ActionListener
  class MenuAction implements ActionListener {
    public void actionPerformed(ActionEvent event){
      // Sources are compared by identity against the item fields, so a new item needs its own
      // branch; events from unmatched sources do nothing.
      Object object = event.getSource();
      if (object == open){
        // 開くを選択
        flDialog.setMode(FileDialog.LOAD);  // 読み込みモード
        flDialog.setTitle("開く");
        flDialog.setDirectory(dirName);
        flDialog.setFile(fileName);
        // The file dialog is modal, so this call blocks until the user closes it, and getFile is
        // read afterwards.
        flDialog.setVisible(true);
        // キャンセル時は null が返るので何もしない
        String selectedFile = flDialog.getFile();
        if (selectedFile != null){
          dirName = flDialog.getDirectory();
          fileName = selectedFile;
          // The title is the plain concatenation of the two parts; for example, "/tmp/" and
          // "a.txt" give "/tmp/a.txt".
          setTitle(dirName+fileName);
        }
      }
      else if (object == save){
        // 保存を選択
        flDialog.setMode(FileDialog.SAVE);  // 保存モード
        // Save shares the open dialog's state, so it offers the name last opened; only the name is
        // recorded, and nothing is written.
        flDialog.setTitle("保存");     
        flDialog.setDirectory(dirName);
        flDialog.setFile(fileName);
        flDialog.setVisible(true);
        // キャンセル時は null が返るので何もしない
        String selectedFile = flDialog.getFile();
        if (selectedFile != null){
          dirName = flDialog.getDirectory();
          fileName = selectedFile;
          setTitle(dirName+fileName);
        }
      }
      else if (object == exit){
        // 終了を選択
        int ret = JOptionPane.showConfirmDialog(DialogTest.this,"終了しますか","確認",JOptionPane.YES_NO_OPTION);
        // Only YES exits; NO, or closing the confirm dialog, returns to the window.
        if (ret == JOptionPane.YES_OPTION) System.exit(0);
      }
      else if (object == optionDefault){
        // サブメニュー DEFAULT を選択
        JOptionPane.showConfirmDialog(DialogTest.this,
            message, "確認",JOptionPane.DEFAULT_OPTION,
            icon);
      }
      else if (object == optionYesNo){
        // サブメニュー YES_NO を選択
        JOptionPane.showConfirmDialog(DialogTest.this,
            message, "確認",JOptionPane.YES_NO_OPTION,
            icon);
      }
      else if (object == optionYesNoCancel){
        // サブメニュー YES_NO_CANCEL を選択
        JOptionPane.showConfirmDialog(DialogTest.this,
            message, "確認",JOptionPane.YES_NO_CANCEL_OPTION,
            icon);
      }
      else if (object == optionOkCancel){
        // サブメニュー OK_CANCEL を選択
        JOptionPane.showConfirmDialog(DialogTest.this,
              message, "確認",JOptionPane.OK_CANCEL_OPTION,
              icon);
      }
      else if (object == textInput){
        // 文字入力を選択
        String ret = JOptionPane.showInputDialog(DialogTest.this,
            "メッセージを入力してください");
        // Null means the dialog was cancelled and the old message is kept; an empty entry is
        // accepted and stored.
        if (ret != null){
          message = ret;
          labelMessage.setText("メッセージ："+ret);
        }
      }
      else if (object == listBox){
        // アイコン選択リストボックスを選択
        String[] list = {"ERROR", "INFORMATION", "WARNING", "QUESTION", "PLAIN"};
        // This returns the chosen list element, or null on cancel; list[3] is preselected to match
        // the initial QUESTION icon.
        Object ret = JOptionPane.showInputDialog(DialogTest.this,
            "アイコンを選択してください",
            "アイコン選択", JOptionPane.INFORMATION_MESSAGE, null,
            list, list[3]);
        if (ret != null){
          // Choices map to icons by position in the list, so reordering the list also needs these
          // branches reordered.
          if (ret.equals(list[0])){
          icon = JOptionPane.ERROR_MESSAGE;
          labelIcon.setText("アイコン：ERROR_MESSAGE");
          }
          else if (ret.equals(list[1])){
            icon = JOptionPane.INFORMATION_MESSAGE;
            labelIcon.setText("アイコン：INFORMATION_MESSAGE");
            }
          else if (ret.equals(list[2])){
            icon = JOptionPane.WARNING_MESSAGE;
            labelIcon.setText("アイコン：WARNING_MESSAGE");
            }
          else if (ret.equals(list[3])){
            icon = JOptionPane.QUESTION_MESSAGE;
            labelIcon.setText("アイコン：QUESTION_MESSAGE");
            }
          else if (ret.equals(list[4])){
            icon = JOptionPane.PLAIN_MESSAGE;
            labelIcon.setText("アイコン：PLAIN_MESSAGE");
            }
        }
      }
      else if (object == colorDialog){
        // 色選択を選択
        Color cc = JColorChooser.showDialog(null,
            "背景色を選択", panel.getBackground());
        // On cancel the background is left unchanged.
        if (cc != null) panel.setBackground(cc);
      }
      else if (object == version){
        // バージョンの選択
        JOptionPane.showMessageDialog(DialogTest.this,
            "This is Dialog Test Ver.1", "Version",
                    JOptionPane.INFORMATION_MESSAGE);
      }
    }
  }
}
