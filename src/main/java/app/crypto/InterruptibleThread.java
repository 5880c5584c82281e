package app.crypto;

/** A labelled thread whose work is onRun and which calls onInterrupt when interrupted. */
public abstract class InterruptibleThread extends Thread {
    private final String label;

    public InterruptibleThread(String label) {
        super(label);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    protected abstract void onRun();

    protected abstract void onInterrupt();

    @Override
    public final void run() {
        onRun();
    }

    @Override
    public void interrupt() {
        super.interrupt();
        onInterrupt();
    }
}
