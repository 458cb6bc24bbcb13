package unnamed;

/**
 * The order in which queued image tasks run; matches the library's QueueProcessingType by name.
 */
public enum ProcessingOrder {
	FIFO, LIFO
}
