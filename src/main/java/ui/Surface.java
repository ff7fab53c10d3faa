package ui;

/** What a canvas draws on (the density side of a draw scope); a canvas adds its drawing calls. */
public interface Surface {
}
