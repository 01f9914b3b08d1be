package unnamed;

public final class TaskLauncher
{
    public static void launch(final String title, final String text, final Command command, final Command command2) {
        new Thread(new Task(text, title, command, command2)).start();
    }
}
