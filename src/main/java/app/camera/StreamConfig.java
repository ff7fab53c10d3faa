package app.camera;

/**
 * The camera's stream/output options as reported by the RC (command 0x9B): a mode byte and up to
 * seven option values, each present only when the payload is long enough.
 */
public class StreamConfig {
    public final int mode;
    private boolean option1;
    private boolean option2;
    private boolean option3;
    private int option4;
    private int option5;
    private int option6;
    private boolean option7;

    public StreamConfig(int mode) {
        this.mode = mode;
    }

    public boolean getOption1() { return option1; }
    public void setOption1(boolean value) { option1 = value; }
    public boolean getOption2() { return option2; }
    public void setOption2(boolean value) { option2 = value; }
    public boolean getOption3() { return option3; }
    public void setOption3(boolean value) { option3 = value; }
    public int getOption4() { return option4; }
    public void setOption4(int value) { option4 = value; }
    public int getOption5() { return option5; }
    public void setOption5(int value) { option5 = value; }
    public int getOption6() { return option6; }
    public void setOption6(int value) { option6 = value; }
    public boolean getOption7() { return option7; }
    public void setOption7(boolean value) { option7 = value; }

    @Override
    public String toString() {
        return "StreamConfig(mode=" + mode + ", " + option1 + ", " + option2 + ", " + option3 + ", " + option4
                + ", " + option5 + ", " + option6 + ", " + option7 + ")";
    }
}
