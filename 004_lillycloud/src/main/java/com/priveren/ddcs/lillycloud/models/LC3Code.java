package com.priveren.ddcs.lillycloud.models;

import com.priveren.ddcs.lillycloud.models.observations.LC3Coding;

public class LC3Code {

    private LC3Coding coding;

    public LC3Code(){}

    public LC3Code(LC3Coding coding) {
        this.coding = coding;
    }

    public LC3Coding getCoding() {
        return coding;
    }

    public void setCoding(LC3Coding coding) {
        this.coding = coding;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality depends only on coding, and this instance's coding must be non-null.
        return obj instanceof LC3Code && this.coding.equals(((LC3Code) obj).getCoding());
    }

}
