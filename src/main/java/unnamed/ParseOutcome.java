package unnamed;

/** The outcome of ConfigParser.checkConfig: ParseSuccess or RejectedResult. */
public interface ParseOutcome {
}
