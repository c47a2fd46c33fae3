/*
 * Drives the DialogTest frame end to end from JUnit 4. Each test starts the program through main
 * and finds its showing frame. It then clicks menu items on the event thread, answers the dialog
 * that opens, and checks the frame's labels, title, icon or background. Clicks are queued with
 * invokeLater, so a modal dialog can block the click's handler while the test thread polls for
 * that dialog with waitFor and works on it through onEdt, whose tasks the dialog's own event loop
 * still runs. A security manager installed once per class records exits requested on the event
 * thread and refuses them, and every window is disposed after each test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Starts DialogTest through its main, clicks its menu items and answers the dialogs that open as a
 * user would.
 */
public class DialogTestTest {
  /**
   * Written by checkExit on the event thread and read by the test thread, hence volatile; null
   * means no exit was requested since start reset it.
   */
  static volatile Integer exitStatus;

  /**
   * Gives each file test a fresh directory, so the chosen file's path differs between the open and
   * save tests.
   */
  @Rule public TemporaryFolder temp = new TemporaryFolder();

  DialogTest frame;

  @BeforeClass
  public static void trapExit(){
    // An exit from the event thread (終了, closing the window) is recorded and refused.
    System.setSecurityManager(new SecurityManager(){
      // Granting every other permission leaves the program and JUnit running as if no manager were
      // installed.
      @Override public void checkPermission(Permission perm){}
      @Override public void checkExit(int status){
        // Exits from other threads pass through, so only the program's own event handlers are
        // trapped and the test runner can still end the JVM.
        if (EventQueue.isDispatchThread()){
          exitStatus = status;
          // The exception escapes the handler, so the FutureTask running the click or dispatch
          // fails with an ExecutionException; tests catch that to detect the exit.
          throw new SecurityException("exit " + status);
        }
      }
    });
  }

  @AfterClass
  public static void releaseExit(){
    // Clearing the manager lets later test classes exit normally.
    System.setSecurityManager(null);
  }

  @Before
  public void start() throws Exception {
    exitStatus = null;
    // The frame search below is queued on the event thread after main returns, so it runs after
    // any task main queued there first.
    DialogTest.main(new String[0]);
    frame = onEdt(() -> {
      // isShowing skips frames disposed by an earlier test, which getFrames still returns.
      for (Frame f : Frame.getFrames()) if (f instanceof DialogTest && f.isShowing()) return (DialogTest) f;
      return null;
    });
  }

  @After
  public void stop() throws Exception {
    onEdt(() -> {
      // Disposing every window, including dialogs a failed test left open, keeps waitFor and the
      // frame search in the next test from finding stale ones.
      for (Window w : Window.getWindows()) w.dispose();
      return null;
    });
  }

  @Test
  public void mainShowsTheFrameAndClosingItExits() throws Exception {
    assertEquals("DialogTest", frame.getTitle());
    assertEquals("ファイル", frame.getJMenuBar().getMenu(0).getText());
    assertEquals("ダイアログ", frame.getJMenuBar().getMenu(1).getText());
    assertEquals("ヘルプ", frame.getJMenuBar().getMenu(2).getText());
    assertEquals("メッセージ：ダイアログのテスト", frame.labelMessage.getText());
    assertEquals("アイコン：QUESTION_MESSAGE", frame.labelIcon.getText());
    assertTrue(frame.labelMessage.isShowing() && frame.labelIcon.isShowing());
    try {
      // Sending WINDOW_CLOSING directly acts like the title bar's close button; the refused exit
      // makes dispatch throw an ExecutionException instead of returning.
      dispatch(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
      fail("closing the window did not exit");
    } catch (ExecutionException e){
      assertEquals(Integer.valueOf(0), exitStatus);
    }
  }

  @Test
  public void openShowsTheChosenFileAndStartsFromIt() throws Exception {
    // Each file test also checks that the other item's dialog opens on the file chosen here.
    chooseFile(frame.open, "開く", FileDialog.LOAD, frame.save);
  }

  @Test
  public void saveShowsTheChosenFileAndStartsFromIt() throws Exception {
    chooseFile(frame.save, "保存", FileDialog.SAVE, frame.open);
  }

  @Test
  public void exitAsksAndOnlyYesExits() throws Exception {
    // This future completes only when the modal dialog closes, so the dialog is found and answered
    // while it is still pending.
    Future<?> done = click(frame.exit);
    JOptionPane pane = optionPane(waitFor("確認"));
    assertEquals("終了しますか", pane.getMessage());
    assertEquals(JOptionPane.YES_NO_OPTION, pane.getOptionType());
    press(pane, "OptionPane.noButtonText");
    done.get(10, TimeUnit.SECONDS);

    done = click(frame.exit);
    Window closed = waitFor("確認");
    // Closing the dialog without pressing a button must neither exit nor hide the frame.
    dispatch(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING));
    done.get(10, TimeUnit.SECONDS);
    assertNull(exitStatus);
    assertTrue(frame.isShowing());

    done = click(frame.exit);
    press(optionPane(waitFor("確認")), "OptionPane.yesButtonText");
    try {
      done.get(10, TimeUnit.SECONDS);
      fail("YES did not exit");
    } catch (ExecutionException e){
      assertEquals(Integer.valueOf(0), exitStatus);
    }
  }

  @Test
  public void subMenuConfirmsWithEachOptionType() throws Exception {
    JMenuItem[] items = {frame.optionDefault, frame.optionYesNo, frame.optionYesNoCancel, frame.optionOkCancel};
    int[] types = {JOptionPane.DEFAULT_OPTION, JOptionPane.YES_NO_OPTION,
        JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.OK_CANCEL_OPTION};
    for (int i = 0; i < items.length; i++){
      // confirm presses the first button whatever the type, then reports the type the pane was
      // built with.
      assertEquals(types[i], confirm(items[i], "ダイアログのテスト", JOptionPane.QUESTION_MESSAGE));
    }
  }

  @Test
  public void textInputSetsTheMessageAndCancelKeepsIt() throws Exception {
    // The input dialog's title comes from the look and feel for the frame's locale, so it is
    // looked up the same way rather than written out.
    String title = UIManager.getString("OptionPane.inputDialogTitle", frame.getLocale());
    Future<?> done = click(frame.textInput);
    JOptionPane pane = optionPane(waitFor(title));
    onEdt(() -> {
      all(pane, JTextField.class).get(0).setText("こんにちは");
      return null;
    });
    press(pane, "OptionPane.okButtonText");
    done.get(10, TimeUnit.SECONDS);
    assertEquals("メッセージ：こんにちは", frame.labelMessage.getText());
    // The typed text must also become the message of later confirm dialogs.
    confirm(frame.optionYesNo, "こんにちは", JOptionPane.QUESTION_MESSAGE);

    done = click(frame.textInput);
    press(optionPane(waitFor(title)), "OptionPane.cancelButtonText");
    done.get(10, TimeUnit.SECONDS);
    assertEquals("メッセージ：こんにちは", frame.labelMessage.getText());

    done = click(frame.textInput);
    // OK on an untouched field gives an empty message, so the label ends right after its prefix
    // rather than keeping the old text.
    press(optionPane(waitFor(title)), "OptionPane.okButtonText");
    done.get(10, TimeUnit.SECONDS);
    assertEquals("メッセージ：", frame.labelMessage.getText());
  }

  @Test
  public void listBoxSetsTheIconAndCancelKeepsIt() throws Exception {
    // On first opening the list preselects QUESTION, matching the icon shown at start.
    assertEquals("QUESTION", chooseIcon("ERROR", "OptionPane.okButtonText"));
    assertEquals("アイコン：ERROR_MESSAGE", frame.labelIcon.getText());
    confirm(frame.optionOkCancel, "ダイアログのテスト", JOptionPane.ERROR_MESSAGE);

    chooseIcon("PLAIN", "OptionPane.okButtonText");
    assertEquals("アイコン：PLAIN_MESSAGE", frame.labelIcon.getText());
    // frame.icon holds the JOptionPane message type that later dialogs use.
    assertEquals(JOptionPane.PLAIN_MESSAGE, frame.icon);

    chooseIcon("WARNING", "OptionPane.cancelButtonText");
    assertEquals("アイコン：PLAIN_MESSAGE", frame.labelIcon.getText());
    assertEquals(JOptionPane.PLAIN_MESSAGE, frame.icon);
  }

  @Test
  public void colorChooserSetsTheBackgroundAndCancelKeepsIt() throws Exception {
    Color blue = new Color(0x3366CC);
    // The chooser opens on white the first time and on the current background, blue here, the next
    // time.
    assertEquals(Color.WHITE, chooseColor(blue, "ColorChooser.okText"));
    assertEquals(blue, frame.panel.getBackground());

    assertEquals(blue, chooseColor(Color.RED, "ColorChooser.cancelText"));
    assertEquals(blue, frame.panel.getBackground());
  }

  @Test
  public void versionShowsTheVersion() throws Exception {
    Future<?> done = click(frame.version);
    JOptionPane pane = optionPane(waitFor("Version"));
    assertEquals("This is Dialog Test Ver.1", pane.getMessage());
    assertEquals(JOptionPane.INFORMATION_MESSAGE, pane.getMessageType());
    press(pane, "OptionPane.okButtonText");
    done.get(10, TimeUnit.SECONDS);
  }

  /**
   * Chooses a file by typing its path into the name field, checks that the other item starts
   * from it, and that cancelling there keeps it.
   */
  private void chooseFile(JMenuItem item, String title, int mode, JMenuItem other) throws Exception {
    // The file is created first so the dialog accepts an existing path; its name is compared with
    // getFile below.
    File chosen = temp.newFile("chosen.txt");
    Future<?> done = click(item);
    FileDialog dialog = (FileDialog) waitFor(title);
    assertEquals(mode, dialog.getMode());
    // The dialog's last TextField is taken as the name field; firing its action event accepts the
    // typed path as pressing Enter would.
    TextField name = last(all(dialog, TextField.class));
    onEdt(() -> {
      name.setText(chosen.getPath());
      return null;
    });
    dispatch(new ActionEvent(name, ActionEvent.ACTION_PERFORMED, chosen.getPath()));
    done.get(10, TimeUnit.SECONDS);
    // The chosen path becomes the frame title.
    assertEquals(chosen.getPath(), frame.getTitle());

    for (JMenuItem next : new JMenuItem[] {other, item}){
      done = click(next);
      FileDialog again = (FileDialog) waitFor(next.getText());
      // getDirectory ends with a separator, hence the parent plus File.separator.
      assertEquals(chosen.getParent() + File.separator, again.getDirectory());
      assertEquals("chosen.txt", again.getFile());
      // The last Button is taken as Cancel; cancelling must leave the title unchanged.
      Button cancel = last(all(again, Button.class));
      dispatch(new ActionEvent(cancel, ActionEvent.ACTION_PERFORMED, cancel.getActionCommand()));
      done.get(10, TimeUnit.SECONDS);
      assertEquals(chosen.getPath(), frame.getTitle());
    }
  }

  /** Opens a confirm dialog, checks its message and icon, answers it and returns its option type. */
  private int confirm(JMenuItem item, String message, int icon) throws Exception {
    Future<?> done = click(item);
    JOptionPane pane = optionPane(waitFor("確認"));
    assertEquals(message, pane.getMessage());
    assertEquals(icon, pane.getMessageType());
    // Every option type tested has at least one button, so the first one always closes the dialog.
    JButton first = all(pane, JButton.class).get(0);
    onEdt(() -> {
      first.doClick();
      return null;
    });
    done.get(10, TimeUnit.SECONDS);
    // The pane keeps its option type after its dialog closes.
    return pane.getOptionType();
  }

  /** Picks an entry in the icon list, answers with the given button and returns the preselected entry. */
  private Object chooseIcon(String entry, String buttonKey) throws Exception {
    Future<?> done = click(frame.listBox);
    JOptionPane pane = optionPane(waitFor("アイコン選択"));
    // Reading the preselected item and changing the selection happen in one event-thread task, so
    // nothing runs between them.
    Object preselected = onEdt(() -> {
      JComboBox<?> list = all(pane, JComboBox.class).get(0);
      Object before = list.getSelectedItem();
      list.setSelectedItem(entry);
      return before;
    });
    press(pane, buttonKey);
    done.get(10, TimeUnit.SECONDS);
    return preselected;
  }

  /** Picks a colour in the chooser, answers with the given button and returns the colour it opened on. */
  private Color chooseColor(Color color, String buttonKey) throws Exception {
    Future<?> done = click(frame.colorDialog);
    Window dialog = waitFor("背景色を選択");
    Color initial = onEdt(() -> {
      JColorChooser chooser = all(dialog, JColorChooser.class).get(0);
      Color before = chooser.getColor();
      chooser.setColor(color);
      return before;
    });
    press(dialog, buttonKey);
    done.get(10, TimeUnit.SECONDS);
    return initial;
  }

  private static Future<?> click(JMenuItem item){
    // doClick runs on the event thread; the returned future lets the test wait for the handler,
    // including any modal dialog it opens, to finish.
    FutureTask<Void> task = new FutureTask<>(item::doClick, null);
    EventQueue.invokeLater(task);
    return task;
  }

  private static void press(Container window, String textKey) throws Exception {
    // Button texts depend on the locale, so the key is resolved the same way the dialog resolved
    // it.
    String text = UIManager.getString(textKey, window.getLocale());
    onEdt(() -> {
      for (JButton button : all(window, JButton.class)){
        if (text.equals(button.getText())){
          button.doClick();
          return null;
        }
      }
      // Thrown inside onEdt, this reaches the test thread wrapped in an ExecutionException.
      throw new AssertionError("no button " + text);
    });
  }

  private static void dispatch(AWTEvent event) throws Exception {
    onEdt(() -> {
      ((Component) event.getSource()).dispatchEvent(event);
      return null;
    });
  }

  private static Window waitFor(String title) throws Exception {
    // Up to 100 polls with 100 ms sleeps give a dialog roughly ten seconds to appear.
    for (int i = 0; i < 100; i++){
      Window found = onEdt(() -> {
        for (Window w : Window.getWindows()){
          // Dialog covers both FileDialog and JDialog; the title must match exactly, and disposed
          // dialogs are skipped.
          if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle())) return w;
        }
        return null;
      });
      if (found != null) return found;
      Thread.sleep(100);
    }
    throw new AssertionError("no dialog titled " + title);
  }

  private static JOptionPane optionPane(Window dialog) throws Exception {
    return onEdt(() -> all(dialog, JOptionPane.class).get(0));
  }

  /**
   * Searches depth first in getComponents order; a match that is also a container is added before
   * its own matches, so get(0) is the outermost, earliest one.
   */
  private static <T> List<T> all(Container container, Class<T> type){
    List<T> found = new ArrayList<>();
    for (Component c : container.getComponents()){
      if (type.isInstance(c)) found.add(type.cast(c));
      if (c instanceof Container) found.addAll(all((Container) c, type));
    }
    return found;
  }

  private static <T> T last(List<T> list){
    // Throws IndexOutOfBoundsException on an empty list, failing the test when no such component
    // exists.
    return list.get(list.size() - 1);
  }

  /**
   * Must be called off the event thread: from the event thread, get would wait its full ten
   * seconds for a task queued behind the caller.
   */
  private static <T> T onEdt(Callable<T> task) throws Exception {
    FutureTask<T> future = new FutureTask<>(task);
    EventQueue.invokeLater(future);
    // A task exception arrives as ExecutionException, and a task not done within ten seconds as
    // TimeoutException.
    return future.get(10, TimeUnit.SECONDS);
  }
}
