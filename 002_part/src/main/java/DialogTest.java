/*
 * A Swing window that shows off the standard dialogs from its menu bar. The constructor builds a
 * white panel holding two labels and four menus, then registers one shared MenuAction listener on
 * every menu item. MenuAction works out which item was clicked by comparing the event source
 * against the item fields. Some state carries over between clicks: the directory and file last
 * picked in the file dialog, and the message and icon used by the confirm dialogs. The text-input
 * and icon-list items change that message and icon, so later confirm dialogs pick up the changes.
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

public class DialogTest extends JFrame
{
    private static final long serialVersionUID = 0L;
    public static void main( String[] args )
    {
        DialogTest frame = new DialogTest();
        // Closing the window ends the whole JVM, not just the frame.
        frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
        frame.setVisible( true );
    }

    /**
     * One file dialog serves both open and save, so its mode and title are reset before each use.
     * The field initializer runs after the JFrame super constructor, so the frame is already built
     * when it is passed here as owner.
     */
    FileDialog flDialog = new FileDialog( this );
    /**
     * The last chosen directory and file name start empty and are fed back into the dialog, so the
     * next open or save begins at the previous choice.
     */
    String dirName = "";
    String fileName = "";

    JPanel panel = new JPanel();

    JLabel labelMessage = new JLabel( "メッセージ：ダイアログのテスト" );
    JLabel labelIcon = new JLabel( "アイコン：QUESTION_MESSAGE" );
    /**
     * Message and icon type used by the four confirm items. The label texts above must match these
     * starting values, because the labels only change when a dialog updates them.
     */
    String message = "ダイアログのテスト";
    int icon = JOptionPane.QUESTION_MESSAGE;

    JMenuBar mainMenu = new JMenuBar();

    JMenu file = new JMenu( "ファイル" );
    JMenuItem open = new JMenuItem( "開く" );
    JMenuItem save = new JMenuItem( "保存" );
    JMenuItem exit = new JMenuItem( "終了" );

    JMenu option = new JMenu( "サブメニュー" );
    JMenuItem optionDefault = new JMenuItem( "DEFAULT" );
    JMenuItem optionYesNo = new JMenuItem( "YES_NO" );
    JMenuItem optionYesNoCancel = new JMenuItem( "YES_NO_CANCEL" );
    JMenuItem optionOkCancel = new JMenuItem( "OK_CANCEL" );

    JMenu dialog = new JMenu( "ダイアログ" );
    JMenuItem textInput = new JMenuItem( "文字入力" );
    JMenuItem listBox = new JMenuItem( "リストボックス" );
    JMenuItem colorDialog = new JMenuItem( "色選択" );

    JMenu help = new JMenu( "ヘルプ" );
    JMenuItem version = new JMenuItem( "バージョン" );

    public DialogTest()
    {
        setTitle( "DialogTest" );
        setSize( 300, 300 );

        panel.setBackground( Color.WHITE );
        panel.add( labelMessage );
        panel.add( labelIcon );

        Container cp = getContentPane();
        cp.add( panel );

        file.add( open );
        file.add( save );
        file.addSeparator();
        file.add( exit );

        option.add( optionDefault );
        option.add( optionYesNo );
        option.add( optionYesNoCancel );
        option.add( optionOkCancel );

        dialog.add( textInput );
        dialog.add( listBox );
        dialog.addSeparator();
        // The button-set submenu sits inside the dialog menu, between two separators.
        dialog.add( option );
        dialog.addSeparator();
        dialog.add( colorDialog );

        help.add( version );

        setJMenuBar( mainMenu );
        mainMenu.add( file );
        mainMenu.add( dialog );
        mainMenu.add( help );

        // One listener instance handles every item. A new item has to be registered here and also
        // given a branch in actionPerformed, or clicking it does nothing.
        MenuAction menuAction = new MenuAction();
        open.addActionListener( menuAction );
        save.addActionListener( menuAction );
        exit.addActionListener( menuAction );
        optionDefault.addActionListener( menuAction );
        optionYesNo.addActionListener( menuAction );
        optionYesNoCancel.addActionListener( menuAction );
        optionOkCancel.addActionListener( menuAction );
        textInput.addActionListener( menuAction );
        listBox.addActionListener( menuAction );
        colorDialog.addActionListener( menuAction );
        version.addActionListener( menuAction );
    }
    class MenuAction implements ActionListener
    {
        public void actionPerformed( ActionEvent event )
        {
            // Each branch below compares references against the item fields, so a source that is
            // none of them falls through silently.
            Object object = event.getSource();

            if ( object == open )
            {
                flDialog.setMode( FileDialog.LOAD );
                flDialog.setTitle( "開く" );
                flDialog.setDirectory( dirName );
                flDialog.setFile( fileName );
                // FileDialog is modal, so this call blocks until the user closes the dialog, and
                // getFile afterward reflects the choice.
                flDialog.setVisible( true );
                // getFile() is null when the dialog was cancelled
                if ( flDialog.getFile() != null )
                {
                    dirName = flDialog.getDirectory();
                    fileName = flDialog.getFile();
                    // The title is the directory and file name joined directly, with nothing added
                    // between them.
                    setTitle( dirName + fileName );
                }
            }
            else if ( object == save )
            {
                flDialog.setMode( FileDialog.SAVE );
                flDialog.setTitle( "保存" );
                flDialog.setDirectory( dirName );
                flDialog.setFile( fileName );
                flDialog.setVisible( true );
                if ( flDialog.getFile() != null )
                {
                    dirName = flDialog.getDirectory();
                    fileName = flDialog.getFile();
                    setTitle( dirName + fileName );
                }
            }
            else if ( object == exit )
            {
                int ret = JOptionPane.showConfirmDialog( DialogTest.this,
                        "終了しますか", "確認", JOptionPane.YES_NO_OPTION );
                // Only YES exits; answering NO or closing the confirm box leaves the program
                // running.
                if ( ret == JOptionPane.YES_OPTION )
                {
                    System.exit( 0 );
                }
            }
            else if ( object == optionDefault )
            {
                // The returned choice is discarded. These four branches differ only in the button
                // set, and each uses the current message and icon.
                JOptionPane.showConfirmDialog( DialogTest.this, message, "確認",
                        JOptionPane.DEFAULT_OPTION, icon );
            }
            else if ( object == optionYesNo )
            {
                JOptionPane.showConfirmDialog( DialogTest.this, message, "確認",
                        JOptionPane.YES_NO_OPTION, icon );
            }
            else if ( object == optionYesNoCancel )
            {
                JOptionPane.showConfirmDialog( DialogTest.this, message, "確認",
                        JOptionPane.YES_NO_CANCEL_OPTION, icon );
            }
            else if ( object == optionOkCancel )
            {
                JOptionPane.showConfirmDialog( DialogTest.this, message, "確認",
                        JOptionPane.OK_CANCEL_OPTION, icon );
            }
            else if ( object == textInput )
            {
                String ret = JOptionPane.showInputDialog( DialogTest.this,
                        "メッセージを入力してください" );
                // Cancel gives null and leaves the message unchanged. An empty string is not null,
                // so it is stored and shown.
                if ( ret != null )
                {
                    message = ret;
                    labelMessage.setText( "メッセージ：" + ret );
                }
            }
            else if ( object == listBox )
            {
                String[] list =
                { "ERROR", "INFORMATION", "WARNING", "QUESTION", "PLAIN" };
                // list[3] (QUESTION) is preselected to match the initial icon. The result is the
                // chosen array element, or null if the user cancels.
                Object ret = JOptionPane.showInputDialog( DialogTest.this, 
                        "アイコンを選択してください", "アイコン選択", 
                        JOptionPane.INFORMATION_MESSAGE, null, list, list[ 3 ] );
                if ( ret != null )
                {
                    // Each choice maps to an icon constant and a matching label text. For example,
                    // picking "WARNING" sets WARNING_MESSAGE, and later confirm dialogs show that
                    // icon. A new list entry needs its own branch here, or picking it changes
                    // nothing.
                    if ( ret.equals( list[ 0 ] ) )
                    {
                        icon = JOptionPane.ERROR_MESSAGE;
                        labelIcon.setText( "アイコン：ERROR_MESSAGE" );
                    }
                    else if ( ret.equals( list[ 1 ] ) )
                    {
                        icon = JOptionPane.INFORMATION_MESSAGE;
                        labelIcon.setText( "アイコン：INFORMATION_MESSAGE" );
                    }
                    else if ( ret.equals( list[ 2 ] ) )
                    {
                        icon = JOptionPane.WARNING_MESSAGE;
                        labelIcon.setText( "アイコン：WARNING_MESSAGE" );
                    }
                    else if ( ret.equals( list[ 3 ] ) )
                    {
                        icon = JOptionPane.QUESTION_MESSAGE;
                        labelIcon.setText( "アイコン：QUESTION_MESSAGE" );
                    }
                    else if ( ret.equals( list[ 4 ] ) )
                    {
                        icon = JOptionPane.PLAIN_MESSAGE;
                        labelIcon.setText( "アイコン：PLAIN_MESSAGE" );
                    }
                }
            }
            else if ( object == colorDialog )
            {
                // The chooser opens with the panel's current background. It gets a null parent, so
                // it is not tied to this window. Cancel returns null, which leaves the background
                // as it was.
                Color cc = JColorChooser.showDialog( null, "背景色を選択",
                        panel.getBackground() );
                if ( cc != null )
                {
                    panel.setBackground( cc );
                }
            }
            else if ( object == version )
            {
                // The caption and text are fixed and use none of the dialog state.
                JOptionPane.showMessageDialog( DialogTest.this,
                        "This is Dialog Test Ver.1", "Version",
                        JOptionPane.INFORMATION_MESSAGE );
            }
        }
    }
}
