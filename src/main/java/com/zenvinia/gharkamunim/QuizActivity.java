/*
 * Fetches the quiz from the server and steps through it one question at a time. Each child of the
 * options container is tied to its index; answer adds to the score when that index equals the
 * question's "answer", advances currentQuestion, and calls showQuestion. showQuestion either fills
 * the text and buttons for the current question or, once the index reaches the question count,
 * shows the final score and hides the options.
 */
package com.zenvinia.gharkamunim;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The quiz: the server's questions one at a time; each answer moves on, and the score shows at
 * the end.
 */
public class QuizActivity extends AppCompatActivity {

    /**
     * Empty until the response arrives, so a tap before then fails to read question 0 and is only
     * logged.
     */
    private JSONArray questions = new JSONArray();
    /**
     * Zero-based index of the question on screen; equal to the question count once the quiz is
     * over.
     */
    private int currentQuestion;
    private int score;

    private TextView questionTv;
    private TextView scoreTv;
    private LinearLayout optionsContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);

        questionTv = findViewById(R.id.question_tv);
        scoreTv = findViewById(R.id.score_tv);
        optionsContainer = findViewById(R.id.options_container);
        // The option index is the child's position, so the server's "answer" must be zero-based in
        // the same order.
        for (int i = 0; i < optionsContainer.getChildCount(); i++) {
            final int option = i;
            optionsContainer.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    answer(option);
                }
            });
        }

        BackendRequest.post(this, "fetch_quiz_questions", new HashMap<String, String>(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    questions = new JSONObject(response).getJSONArray("quiz");
                    showQuestion();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showQuestion() throws JSONException {
        // With 5 questions, the fifth answer moves the index to 5, and 3 correct answers show
        // "Your Score: 3/5".
        if (currentQuestion == questions.length()) {
            questionTv.setText("Quiz Over");
            optionsContainer.setVisibility(View.GONE);
            scoreTv.setText("Your Score: " + score + "/" + questions.length());
            return;
        }
        JSONObject question = questions.getJSONObject(currentQuestion);
        questionTv.setText((currentQuestion + 1) + ". " + question.getString("question"));
        JSONArray options = question.getJSONArray("options");
        // Every child must be a Button, and "options" needs at least one entry per child, or a
        // JSONException ends the update early.
        for (int i = 0; i < optionsContainer.getChildCount(); i++) {
            ((Button) optionsContainer.getChildAt(i)).setText(options.getString(i));
        }
    }

    private void answer(int option) {
        try {
            if (questions.getJSONObject(currentQuestion).getInt("answer") == option) {
                score++;
            }
            // The index advances whether the answer was right or wrong.
            currentQuestion++;
            showQuestion();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
