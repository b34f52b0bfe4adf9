package engine;

import components.StaticText;

/**
 * Every second, shows the bytes passed to add() since the last report, then resets the count.
 */
class RateMeasure implements Runnable {

  private StaticText m_rate;
  private volatile Thread m_thread;
  private volatile int m_received;

  RateMeasure(StaticText rate) {
    m_rate = rate;
    m_thread = new Thread(this);
    m_thread.start();
  }

  void terminate() {
    m_thread = null;
  }
  
  synchronized void add(int num) {
    m_received += num;
  }

  public void run() {
    // Ends once terminate clears m_thread, after up to one more second of sleep.
    while (m_thread==Thread.currentThread()) {
      try {
        Thread.sleep(1000);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
      // The report and the reset are one step, so no byte added between them is lost.
      synchronized (this) {
        m_rate.setText(m_received+"B/s");
        m_received = 0;     
      }
    }
  }
  
}
