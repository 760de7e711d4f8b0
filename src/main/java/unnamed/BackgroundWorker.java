package unnamed;

import com.tellania.midlet.TellaNia;
import com.tellania.storage.Database;

import java.util.Vector;

/**
 * A background processing queue for data storage maintenance.
 * 
 * This class provides a thread that saves data in the background.   
 * 
 * The BackgroundWorker implements a singleton pattern.  It will create a thread on first use
 * and shut it down on request.  Multiple clients can submit objects for
 * saving, as well as cancel the pending operation. 
 */
public final class BackgroundWorker implements Runnable {
	/**
	 * Set only by getInstance and cleared by stop, so after a shutdown the next getInstance starts
	 * a new worker and thread.
	 */
	private static BackgroundWorker instance = null;
	private Vector queue;
	private boolean running;
	private Thread worker;
	private Database database;
	private boolean stopRequested;
	
	/**
	 * Creates a new worker.  This constructor is private, 
	 * because only one instance can be created for the database.
	 */
	private BackgroundWorker(Database database) {
		this.database = database;
		this.stopRequested = false;
		this.queue = new Vector();
		// The thread object is also the monitor for wait and notify in run, enqueue and stop. It
		// starts here, so the instance is live before getInstance returns it.
		this.worker = new Thread(this);
		this.worker.start();
	}

	/**
	 * Get the worker for the background persistence thread.  
	 * 
	 * @return		a worker for the TellaNia database, or null without a database
	 */
	public static BackgroundWorker getInstance() {
		if (instance == null) {
			Database database = GameState.getDatabase();
			if (database != null) {
				instance = new BackgroundWorker(database);
			}
		}
		return instance;
	}

	/**
	 * Shutdown the background persistence thread.
	 */
	public static void shutdown() {
		if (instance != null) {
			instance.stop();
		}
	}
	
	/**
	 * Submit a round to the store queue.
	 * 
	 * @param round		the round to submit for background saving
	 */
	public final void submit(Round round) {
		this.enqueue(round);
	}
	
	/**
	 * Cancel pending background persistence for the given object.
	 * 
	 * @param record	the data object to remove from queue
	 */
	public final void cancel(Object record) {
		synchronized (this.queue) {
			this.queue.removeElement(record);
		}
	}
	
	/*
	 * Internal methods.
	 */
	
	/**
	 * Enqueue a record to save.
	 * 
	 * @param record	the data object to queue for background saving
	 */
	private void enqueue(Object record) {
		synchronized(this.queue) {
			// contains compares with equals, so a record submitted again before it is taken is
			// saved only once.
			if (!this.queue.contains(record)) {
				this.queue.addElement(record);
			}
		}
		// notified outside the queue lock (the worker looks at the queue under its own lock), and each time,
		// so that a notification the worker missed while it was saving cannot leave the record unsaved
		synchronized (this.worker) {
			this.worker.notifyAll();
		}
	}
	
	/**
	 * Stop the background persistence thread.
	 */
	private void stop() {
		// running is set by the worker thread when run begins, so a stop made before that finds it
		// false and does nothing.
		if (this.running) {
			synchronized (this.worker) {
				this.stopRequested = true;
				this.worker.notifyAll();
			}

			// Spins, yielding, until run clears running. It must never be called on the worker
			// thread itself, or it would never return.
			for (Thread.currentThread(); this.running; Thread.yield());
			instance = null;
		}
	}
	
	/**
	 * Save objects on queue.
	 */
	public final void run() {
		this.running = true;
		while (this.running) {
			Object record = null;
			// Only the take is under the queue lock. The write runs outside it, so submit and
			// cancel are not held up by a save. A record already taken can no longer be cancelled.
			synchronized (this.queue) {
				if (!this.queue.isEmpty()) {
					record = this.queue.firstElement();
					this.queue.removeElementAt(0);
				}
			}

			//
			// Save the next queued item.
			//
			if (record != null) {
				//
				// Save according to object type.
				//
				if (record instanceof Round && this.database.roundStore != null) {
					this.database.roundStore.writeRecord((Round)record);
				} else if (record instanceof GameData && this.database.courseStore != null) {
					this.database.courseStore.writeEntry((GameData)record);
				} else if (record instanceof SaveData && this.database.gpsStore != null) {
					this.database.gpsStore.saveRecord((SaveData)record);
				}
				// stopRequested is only checked once the queue is empty, so records queued before
				// a stop are still saved.
				continue;
			}

			//
			// Wait for a queue notification.
			//
			try {
				synchronized (this.worker) {
					if (this.stopRequested || !this.queue.isEmpty()) {
						// stop or a record was asked for while a record was saved: its notification has passed
					} else if (TellaNia.phone == TellaNia.PHONE_P900) {
						//
						// Wake up periodically. 
						//
						this.worker.wait(1000L);
					} else {
						//
						// Only wake up when a save request 
						// or shutdown is posted. 
						//
						this.worker.wait();
					}
				}
				// A timed or early wake-up just loops again; only stopRequested ends the loop.
				this.running = !this.stopRequested;
			} catch (InterruptedException e) {
				this.running = false;
			}
		}
	}
}
