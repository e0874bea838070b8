/*
 * A plain holder: four public doubles set in field order by its one constructor, and writable
 * afterwards because none is final.
 */
package numeric;

/**
 * Up to four fixed values handed through a root finder to the function it solves (the targets and
 * given properties of a residual); unused slots are 0.
 */
public class SolveArgs {
    public double first;
    public double second;
    public double third;
    public double fourth;

    public SolveArgs(double first, double second, double third, double fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
