/*
 * Holds five optional numeric adjustment factors as a mutable bean with a no-argument constructor,
 * a full constructor and setters, and compares instances field by field.
 */
package com.priveren.ddcs.lillycloud.models;

import com.priveren.ddcs.lillycloud.Utils;

public class LC3AdjustmentFactors {

    /**
     * The factors are boxed Double rather than double, so each one can be left null; the
     * no-argument constructor leaves all five null.
     */
    private Double activity;
    private Double stress;
    private Double illness;
    private Double menstruation;
    private Double steroid;

    public LC3AdjustmentFactors() {
    }

    public LC3AdjustmentFactors(Double activity, Double stress, Double illness, Double menstruation, Double steroid) {
        this.activity = activity;
        this.stress = stress;
        this.illness = illness;
        this.menstruation = menstruation;
        this.steroid = steroid;
    }

    public Double getActivity() {
        return activity;
    }

    public void setActivity(Double activity) {
        this.activity = activity;
    }

    public Double getStress() {
        return stress;
    }

    public void setStress(Double stress) {
        this.stress = stress;
    }

    public Double getIllness() {
        return illness;
    }

    public void setIllness(Double illness) {
        this.illness = illness;
    }

    public Double getMenstruation() {
        return menstruation;
    }

    public void setMenstruation(Double menstruation) {
        this.menstruation = menstruation;
    }

    public Double getSteroid() {
        return steroid;
    }

    public void setSteroid(Double steroid) {
        this.steroid = steroid;
    }

    /**
     * Each of the five factors is passed to Utils.nullCompare and all five must agree, with
     * evaluation stopping at the first that does not. Any argument that is not an
     * LC3AdjustmentFactors, null included, fails the instanceof check and gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LC3AdjustmentFactors) {
            LC3AdjustmentFactors other = (LC3AdjustmentFactors) obj;
            return  (Utils.nullCompare(activity, other.getActivity())) &&
                    (Utils.nullCompare(stress, other.getStress())) &&
                    (Utils.nullCompare(illness, other.getIllness())) &&
                    (Utils.nullCompare(menstruation, other.getMenstruation())) &&
                    (Utils.nullCompare(steroid, other.getSteroid()));
        }
        return false;
    }
}
