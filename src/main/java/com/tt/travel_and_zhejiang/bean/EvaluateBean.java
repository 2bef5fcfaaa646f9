package com.tt.travel_and_zhejiang.bean;

/**
 * Response of /app/evaluate/evaluate.api; only parsed, no member is read.
 */
public class EvaluateBean {
}
