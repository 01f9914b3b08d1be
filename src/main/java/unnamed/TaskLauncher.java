/*
 * Runs a Task on a new thread, passing text before title to its constructor.
 */
package unnamed;

public final class TaskLauncher
{
    public static void launch(final String title, final String text, final MenuItem command, final MenuItem command2) {
        new Thread(new Task(text, title, command, command2)).start();
    }
}
