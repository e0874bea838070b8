package numeric;

/** Switches shared by the solvers. */
public class SolverFlags {
    /**
     * When set, a stage with a nonzero deltaH or lowVal may still use pressure code 40
     * (EvalUtil); nothing in the app sets it, so it stays false.
     */
    public static boolean relaxed;
}
