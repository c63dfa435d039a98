/**
 * Critter that cyclically executes various behaviors. 
 */
public class CyclingCritter extends Critter {

    public int cycleLength_ = 1;
    public int step_ = 0;
    public boolean direction_ = true;

    @Override
    public Move getMove() {
        // see if time for new cycle
        if (step_ == cycleLength_) {
            step_ = 0;
            if (direction_) {
                cycleLength_ += 1;
            } else {
                cycleLength_ -= 1;
            }
            // reverse direction at either end of the range
            if (cycleLength_ == 8 || cycleLength_ == 1) {
                direction_ = !direction_;
            }
        }
        step_ += 1;

        // compute move
        if (cycleLength_ % 2 == 0) {
            return Move.ALTERNATE;
        } else {
            return Move.DEFAULT;
        }
    }

    @Override
    public String toString() {
        return Obfuscator.DecodeString("");
    }
}
