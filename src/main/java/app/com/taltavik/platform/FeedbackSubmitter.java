/*
 * A thread whose run calls the midlet's submitFeedback off the caller's thread.
 */
package app.com.taltavik.platform;

final class FeedbackSubmitter extends Thread{
        private final GameMIDlet midlet;
        FeedbackSubmitter(GameMIDlet midlet){
            this.midlet = midlet;
        }

        public final void run(){
            midlet.submitFeedback();
        }
    }
