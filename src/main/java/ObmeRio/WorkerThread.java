/*
 * Empty Thread subclass; Printer keeps one in worker and drops it on disconnect.
 */
package ObmeRio;

public class WorkerThread extends Thread{
}
