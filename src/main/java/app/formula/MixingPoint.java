/*
 * Builds its own stream from id 9200, overlays the caller's stream, and fixes molar mass and molar
 * cp from it once in the constructor.
 */
package app.formula;

/**
 * The custom gas, substance 9200 (group 4): a perfect gas whose molar mass and cp come from a
 * Stream instead of the built-in table. Without a stream it is the standard air of id 9200.
 */
public class MixingPoint extends SubstanceModel {

    /**
     * Owned by this gas; created in the constructor, never replaced.
     */
    private final Stream stream;

    public MixingPoint(Stream source) {
        // A copy, so that later edits of the caller's stream do not change this gas.
        this.stream = Stream.fromId(9200);
        if (source != null) {
            this.stream.copyFrom(source);
        }
        // Set before initState runs, from the copied stream.
        this.pointId = 9200;
        this.molarMass = this.stream.value;
        this.cpMolar = this.stream.molarCp();
        initState(this.pointId);
    }

    @Override
    public Stream createDetail() {
        // Returns the owned stream itself. Changing it later does not update molarMass or cpMolar,
        // which were read once in the constructor.
        return this.stream;
    }
}
